/*
 * Empty class: declares no fields or methods and holds no state.
 */
package com.tordefen.activity.ui.base;

public class Panel {

}
