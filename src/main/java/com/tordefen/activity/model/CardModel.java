/*
 * Declares an empty model class with no fields or methods.
 */
package com.tordefen.activity.model;

public class CardModel {
}
