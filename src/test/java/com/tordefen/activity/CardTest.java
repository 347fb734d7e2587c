/*
 * Tests the bank-card screens reached from the user tab's settings: the card list, adding a card
 * through popup pickers for bank, province, city and branch, editing and deleting unbound cards,
 * and requesting unbinding with two photos. myCards walks the screens, waiting for each one's
 * asynchronous data before opening the next. region and place drive the picker popups, and
 * finished waits for a screen to close. Results are handed back to the list with receiveResult so
 * it reloads. Assertions compare the UI with the server's card JSON under demo(), where SIGN reads
 * "N" for an unbound card and "YA" after an unbinding request.
 */
package com.tordefen.activity;

import static com.tordefen.activity.MoneyTest.clickText;
import static com.tordefen.activity.MoneyTest.demo;
import static com.tordefen.activity.MoneyTest.field;
import static com.tordefen.activity.MoneyTest.listed;
import static com.tordefen.activity.MoneyTest.open;
import static com.tordefen.activity.MoneyTest.pick;
import static com.tordefen.activity.MoneyTest.popupList;
import static com.tordefen.activity.MoneyTest.text;
import static com.tordefen.activity.MoneyTest.toast;
import static com.tordefen.activity.MoneyTest.type;
import static com.tordefen.activity.MoneyTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.activity.ui.user.UserActivity;
import com.tordefen.activity.ui.user.setting.ApplyRelieveActivity;
import com.tordefen.activity.ui.user.setting.MyCardActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddFistActivity;
import com.tordefen.activity.ui.user.setting.SettingMainActivity;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** My bank cards: list, add with the bank/province/city/branch pickers, edit, delete and the unbind request. */
public class CardTest extends AppTest {

	/** User tab -> settings -> my bank cards, once each screen has loaded what the next one needs. */
	static MyCardActivity myCards() throws Exception {
		// Each waitUntil polls a private field that a request fills. The next screen is opened
		// only once the user asset is loaded and the settings screen reports the user as certified
		// ("1").
		final UserActivity user = userTab();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(user, "mUserAsset") != null;
			}
		});
		final SettingMainActivity settings = open(user, R.id.setting_btn, SettingMainActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1".equals(field(settings, "uf_is_cert"));
			}
		});
		return open(settings, R.id.card_item, MyCardActivity.class);
	}

	/**
	 * Builds row i through the adapter with no view to reuse, so the row is always freshly made.
	 * Its texts are then collected into one string for contains checks.
	 */
	static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** Hands the screen's camera request a photo. */
	static void photo(Activity a, int slot) {
		// Taps the photo slot and chooses "拍照" in the dialog. It checks that the camera intent
		// went out, then returns RESULT_OK with a 120×90 bitmap under the "data" extra, as a
		// camera thumbnail comes back.
		a.findViewById(slot).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
	}

	/** Picks the bank, then province and city, then the first branch, in the screen's popups. */
	static void place(Activity a, int bank, String province, String city) throws Exception {
		// After bank and place, the first branch offered in the branch popup is chosen.
		region(a, bank, province, city);
		a.findViewById(R.id.bank_branch_item).performClick();
		pick(popupList(a), 0);
	}

	/** Picks the bank (unless -1), then province and city. */
	static void region(Activity a, int bank, String province, String city) throws Exception {
		// Passing -1 skips the bank picker and keeps the card's current bank, which suits the edit
		// screen.
		if (bank >= 0) {
			a.findViewById(R.id.card_name_item).performClick();
			pick(popupList(a), bank);
		}
		a.findViewById(R.id.bank_address_item).performClick();
		ListView places = popupList(a);
		// The index is looked up in the activity's own proList so the test can name a province. An
		// unknown name gives -1.
		pick(places, ((java.util.List<?>) field(a, "proList")).indexOf(province));
		final ListView list = places;
		// The list's tag turns to 1 once it has switched to the chosen province's cities. The city
		// index is read from cityList only after that.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Integer.valueOf(1).equals(list.getTag());
			}
		});
		pick(places, ((java.util.List<?>) field(a, "cityList")).indexOf(city));
	}

	/**
	 * Polls until the activity is finishing and returns it for chaining.
	 */
	static Activity finished(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		return a;
	}

	@Test
	public void theBoundCardIsListedAndItsUnbindingRequestedWithTwoPhotos() throws Exception {
		MyCardActivity cards = myCards();
		ListView list = listed(cards, 1);
		String shown = row(list, 0);
		// The seeded bound card shows its bank, a number masked to the last four digits and the
		// name masked to "*三".
		assertTrue(shown, shown.contains("中国工商银行") && shown.contains("**** **** **** 5678") && shown.contains("*三"));
		assertEquals("申请解绑", text(cards, R.id.title_right_view));
		ApplyRelieveActivity apply = open(cards, R.id.title_right_view, ApplyRelieveActivity.class);
		// Submitting checks the photos in order: the hand-held ID photo first, then the card
		// photo.
		apply.findViewById(R.id.next_btn).performClick();
		assertEquals("请添加手持身份证照片", ShadowToast.getTextOfLatestToast());
		photo(apply, R.id.img1);
		apply.findViewById(R.id.next_btn).performClick();
		assertEquals("请添加银行卡照片", ShadowToast.getTextOfLatestToast());
		photo(apply, R.id.img2);
		apply.findViewById(R.id.next_btn).performClick();
		toast("申请解绑成功");
		finished(apply);
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		assertEquals("YA", card.getString("SIGN"));
		// After the request, SIGN is "YA" and APPLY_PHOTOS holds two positive ids joined by a
		// comma.
		assertTrue(card.getString("APPLY_PHOTOS"), card.getString("APPLY_PHOTOS").matches("[1-9]\\d*,[1-9]\\d*"));
		// Handing the request's result back makes the list reload. The row then shows the pending
		// mark and the unbind action disappears.
		shadowOf(cards).receiveResult(apply.getIntent(), 0, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, 0).contains("（解绑中）");
			}
		});
		assertEquals("", text(cards, R.id.title_right_view));
	}

	@Test
	public void aCardIsAddedWithBankPlaceAndBranch() throws Exception {
		demo().getJSONArray("cards").clear();
		MyCardActivity cards = myCards();
		listed(cards, 0);
		// With no cards, the add button is shown.
		assertEquals(View.VISIBLE, cards.findViewById(R.id.add_card).getVisibility());
		MyCardAddFistActivity add = open(cards, R.id.add_card, MyCardAddFistActivity.class);
		assertEquals("*三", text(add, R.id.user_name));
		type(add, R.id.card_number, "6217 0000 1000");
		// An incomplete card number is refused when the address picker is opened.
		add.findViewById(R.id.bank_address_item).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.card_number, "6217000010001234567");
		// Bank index 2 is the bank the following assertions name, with 广东省 and 深圳市 as the place.
		place(add, 2, "广东省", "深圳市");
		assertEquals("中国建设银行", text(add, R.id.card_name));
		assertEquals("广东省-深圳市", text(add, R.id.bank_address));
		assertEquals("中国建设银行深圳分行营业部", text(add, R.id.bank_branch));
		add.findViewById(R.id.next_btn).performClick();
		toast("添加成功");
		finished(add);
		// The add screen finishes with result code 98, and the test passes that code and intent on
		// to the list so it shows the new card.
		assertEquals(98, shadowOf(add).getResultCode());
		shadowOf(cards).receiveResult(add.getIntent(), 98, shadowOf(add).getResultIntent());
		String shown = row(listed(cards, 1), 0);
		assertTrue(shown, shown.contains("中国建设银行") && shown.contains("4567"));
		assertEquals("编辑", text(cards, R.id.title_right_view));
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		// The new card is stored unbound ("N") with the full typed number.
		assertEquals("N", card.getString("SIGN"));
		assertEquals("6217000010001234567", card.getString("ACCOUNT"));
	}

	@Test
	public void aCardAlreadyAddedByAnotherUserIsRefused() throws Exception {
		// Another user already owns this number, so the add must be refused and demo's list stay
		// empty.
		State.newUser("13900000000", "x", "").getJSONArray("cards").add(new JSONObject().fluentPut("ACCOUNT", "6217000010001234567"));
		demo().getJSONArray("cards").clear();
		MyCardActivity cards = myCards();
		listed(cards, 0);
		MyCardAddFistActivity add = open(cards, R.id.add_card, MyCardAddFistActivity.class);
		type(add, R.id.card_number, "6217000010001234567");
		place(add, 2, "北京市", "北京市");
		add.findViewById(R.id.next_btn).performClick();
		toast("该银行卡已被其他用户添加");
		assertTrue(demo().getJSONArray("cards").isEmpty());
	}

	@Test
	public void unboundCardsAreEditedAndDeletedAndAtMostTwoKept() throws Exception {
		JSONObject first = demo().getJSONArray("cards").getJSONObject(0);
		first.put("SIGN", "N");
		// The seed is made unbound and a copy "C2" is added, giving two unbound cards. With two
		// cards the add button is hidden.
		demo().getJSONArray("cards").add(((JSONObject) first.clone()).fluentPut("ID", "C2"));
		MyCardActivity cards = myCards();
		ListView list = listed(cards, 2);
		assertEquals(View.GONE, cards.findViewById(R.id.add_card).getVisibility());
		assertEquals("编辑", text(cards, R.id.title_right_view));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyCardAddActivity edit = next(cards, MyCardAddActivity.class);
		assertEquals("北京市-北京市", text(edit, R.id.bank_address));
		// -1 keeps the bank, so only the place and the branch change. The server then holds the
		// Hangzhou city and branch.
		place(edit, -1, "浙江省", "杭州市");
		edit.findViewById(R.id.next_btn).performClick();
		toast("修改成功");
		finished(edit);
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		assertEquals("中国工商银行杭州分行营业部", card.getString("BRANCH"));
		assertEquals("杭州市", card.getString("CITY"));
		// 编辑 -> 删除
		cards.findViewById(R.id.title_right_view).performClick();
		assertEquals("取消", text(cards, R.id.title_right_view));
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_view).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		toast("删除成功");
		listed(cards, 1);
		assertEquals("C2", demo().getJSONArray("cards").getJSONObject(0).getString("ID"));
	}

	/** Two unbound cards (the seed's and a copy "C2"), then the card list. */
	static ListView twoUnbound(MyCardActivity[] cards) throws Exception {
		// The array serves as an out parameter so callers get the card screen along with its list.
		JSONObject first = demo().getJSONArray("cards").getJSONObject(0);
		first.put("SIGN", "N");
		demo().getJSONArray("cards").add(((JSONObject) first.clone()).fluentPut("ID", "C2"));
		cards[0] = myCards();
		return listed(cards[0], 2);
	}

	@Test
	public void rowsReusedAcrossEditModeShowAndDeleteTheirOwnCard() throws Exception {
		MyCardActivity[] shown = new MyCardActivity[1];
		ListView list = twoUnbound(shown);
		MyCardActivity cards = shown[0];
		String first = demo().getJSONArray("cards").getJSONObject(0).getString("ID");
		View plain = list.getAdapter().getView(0, null, list);
		cards.findViewById(R.id.title_right_view).performClick();
		// 编辑模式刷新时复用普通模式的行
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, plain, list).findViewById(R.id.delete_view).getVisibility());
		// 第 0 行滚出后复用为第 1 行：删的是第 1 张卡
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		reused.findViewById(R.id.delete_view).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		toast("删除成功");
		listed(cards, 1);
		assertEquals(first, demo().getJSONArray("cards").getJSONObject(0).getString("ID"));
	}

	@Test
	public void theBoundCardShownAloneIsTheOneOpened() throws Exception {
		JSONObject bound = demo().getJSONArray("cards").getJSONObject(0);
		String other = "6222020200187654321";
		// An unbound card with another number is inserted before the bound one. The list shows one
		// row, and tapping it must open the bound card (masked "5678" and the unbind button), not
		// the first entry.
		demo().getJSONArray("cards").add(0, ((JSONObject) bound.clone()).fluentPut("ID", "C0").fluentPut("SIGN", "N")
				.fluentPut("ACCOUNT", other).fluentPut("account", other).fluentPut("M_ACCOUNT", other));
		MyCardActivity cards = myCards();
		ListView list = listed(cards, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyCardAddActivity edit = next(cards, MyCardAddActivity.class);
		assertEquals("**** **** **** 5678", text(edit, R.id.card_number));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.unbound_btn).getVisibility());
	}

	/** In the branch popup: search before the branches have come, then "城东", "" and "城东" typed faster than the server answers. */
	static void searchBranches(Activity a) throws Exception {
		a.findViewById(R.id.bank_branch_item).performClick();
		// The search button is pressed before the branches arrive. Typing "城东", "" and "城东" in
		// quick succession must still end with exactly one match, and picking it sets a branch
		// ending in "城东支行".
		View pop = ((PopupWindow) field(a, "mWindow")).getContentView();
		pop.findViewById(R.id.search_btn).performClick();
		ListView list = popupList(a);
		EditText search = (EditText) pop.findViewById(R.id.search_et);
		search.setText("城东");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("");
		search.setText("城东");
		assertEquals(1, list.getAdapter().getCount());
		pick(list, 0);
		assertTrue(text(a, R.id.bank_branch), text(a, R.id.bank_branch).endsWith("城东支行"));
	}

	/** Picks a province in the address popup and closes it without a city: the old address no longer shows. */
	static void provinceOnly(Activity a, String province) throws Exception {
		a.findViewById(R.id.bank_address_item).performClick();
		pick(popupList(a), ((java.util.List<?>) field(a, "proList")).indexOf(province));
		((PopupWindow) field(a, "mWindow")).getContentView().findViewById(R.id.cloose_btn).performClick();
		assertEquals("", text(a, R.id.bank_address));
	}

	@Test
	public void branchesAreSearchedInTheAddScreen() throws Exception {
		demo().getJSONArray("cards").clear();
		MyCardActivity cards = myCards();
		listed(cards, 0);
		MyCardAddFistActivity add = open(cards, R.id.add_card, MyCardAddFistActivity.class);
		type(add, R.id.card_number, "6217000010001234567");
		region(add, 2, "广东省", "深圳市");
		searchBranches(add);
		assertEquals("中国建设银行深圳城东支行", text(add, R.id.bank_branch));
		// After a branch is chosen, a province-only pick still clears the address.
		provinceOnly(add, "浙江省");
	}

	@Test
	public void anUnboundCardGetsAnotherBankAndOnlyAWholePlace() throws Exception {
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "N");
		MyCardActivity cards = myCards();
		ListView list = listed(cards, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyCardAddActivity edit = next(cards, MyCardAddActivity.class);
		// 只选省份就关掉：不再显示旧地址，也不提交
		provinceOnly(edit, "浙江省");
		// With only a province chosen, saving is refused with the place prompt.
		edit.findViewById(R.id.next_btn).performClick();
		assertEquals("请选择开户银行所在地", ShadowToast.getTextOfLatestToast());
		// 换银行，再选完整地址和支行
		region(edit, 2, "浙江省", "杭州市");
		assertEquals("中国建设银行", text(edit, R.id.card_name));
		searchBranches(edit);
		edit.findViewById(R.id.next_btn).performClick();
		toast("修改成功");
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		assertEquals("中国建设银行", card.getString("BANK_NAME"));
		assertEquals("中国建设银行杭州城东支行", card.getString("BRANCH"));
		assertEquals("浙江省", card.getString("PROVINCE"));
	}

	@Test
	public void aTypedNumberIsSentWithTheEdit() throws Exception {
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "N");
		MyCardActivity cards = myCards();
		ListView list = listed(cards, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MyCardAddActivity edit = next(cards, MyCardAddActivity.class);
		// A number typed on the edit screen replaces ACCOUNT on the server.
		type(edit, R.id.card_number, "6222020200187654321");
		edit.findViewById(R.id.next_btn).performClick();
		toast("修改成功");
		assertEquals("6222020200187654321", demo().getJSONArray("cards").getJSONObject(0).getString("ACCOUNT"));
	}
}
