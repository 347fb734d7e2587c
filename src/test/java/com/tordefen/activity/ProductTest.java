/*
 * Drives the app's home, message, product list, product detail and buy screens under Robolectric
 * against the test server whose data is held in State. Each test checks both what the screen shows
 * and what State holds afterwards. The static helpers at the top build screens, poll for
 * asynchronous loads through waitUntil, read row, dialog and popup texts, and simulate pulls, and
 * the tests call them in the order a user would act. Several tests change State while a screen is
 * open, so the screen's copy of a product and the server's copy differ. The last tests recreate or
 * destroy screens to check their reloads and background threads.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.activity.model.JiaXiQuanModel;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.model.RedBagModel;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.base.JoinDialogA;
import com.tordefen.activity.ui.home.HomeActivity;
import com.tordefen.activity.ui.home.MessageActivity;
import com.tordefen.activity.ui.home.MessageInfoActory;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.product.LicaiInfoActivity;
import com.tordefen.activity.ui.product.LicaiJoinActivity;
import com.tordefen.activity.ui.product.ProductActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.ui.user.myasset.AssetListActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;
import com.tordefen.activity.ui.user.setting.PayPwdSetActivity;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Home, messages, the product and scatter-bid lists, product detail and buying a product. */
public class ProductTest extends AppTest {

	/**
	 * Builds and sets up a new MainTabActivity on every call and hands it to startTab, so each
	 * call gets a new tab host rather than an earlier one.
	 */
	static Activity tab(String tag, Class<? extends Activity> type) {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return startTab(tabs, tag, type);
	}

	/** Waits until the list shows n rows of its own (headers and footers left out). */
	static ListAdapter rows(final ListView list, final int n) throws Exception {
		// Own rows are the adapter count minus header and footer views. For example, the product
		// list below has one header and one footer, so 6 adapter items mean 4 rows. A null adapter
		// keeps the wait going.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				return a != null && a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
		return list.getAdapter();
	}

	/** Texts of the row at position (adapter position). */
	static String row(ListView list, int position) {
		// A null convert view makes the adapter inflate a new row, so the texts reflect the data
		// at call time. Positions count headers, so on a list with a header the first item is at
		// 1.
		return texts(list.getAdapter().getView(position, null, list));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawable resource shown at the right of the home title. */
	static int mark(HomeActivity home) {
		// getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
		// the right-hand drawable. Its shadow reports the resource it came from, which the tests
		// compare with the read and unread icons.
		TextView right = (TextView) home.findViewById(R.id.title_right_view);
		return shadowOf(right.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	static void waitFor(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so an earlier toast that has since been
				// replaced does not end the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Text of the latest popup hint (myToast) or popup window. */
	static String popup() {
		// Gives an empty string when no popup window has been shown, so a check on a missing popup
		// fails on its text rather than with a null pointer.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null ? "" : texts(p.getContentView());
	}

	static void pull(View v) {
		// All three events share one timestamp and an x of 10. The move and the up land 2000
		// pixels below the down at y 0, a drag far longer than any pull-to-refresh distance.
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	static Dialog dialog() throws Exception {
		// The wait needs a dialog that is showing. The dialog returned is whichever was created
		// last, so after two dialogs the caller gets the second.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	static void press(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	/** The buy screen for the product as the list and detail screens open it; waits for the balance and rewards. */
	static LicaiJoinActivity joinScreen(String code) throws Exception {
		// The product travels as a LicaiProductModel parsed from the server's JSON, so the screen
		// holds its own copy. Later edits to State do not reach it, and
		// theServerRefusesWhatChangedMeanwhile relies on that.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LicaiJoinActivity.class);
		i.putExtra("licaiProduct", JSON.parseObject(State.product(code).toJSONString(), LicaiProductModel.class));
		final LicaiJoinActivity join = Robolectric.buildActivity(LicaiJoinActivity.class, i).setup().get();
		// The available-balance field is filled only once the server answers, so a non-empty text
		// marks that the user's data has arrived.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(join.getWindow().getDecorView(), R.id.product_join_keyongyue).length() > 0;
			}
		});
		return join;
	}

	static void amount(Activity a, String amt) {
		((EditText) a.findViewById(R.id.product_join_jiarujine)).setText(amt);
	}

	static JSONObject demo() {
		return State.user(DEMO);
	}

	// ---- home ----

	@Test
	public void homeShowsBannersFeaturedProductsAndTheUnreadMark() throws Exception {
		signIn(DEMO, DEMO_PWD);
		HomeActivity home = (HomeActivity) tab("tab_home", HomeActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.home_product_list);
		// The featured list loads asynchronously, so nothing is read until both rows are there.
		rows(list, 2);
		assertTrue(row(list, 0).contains("稳盈30天"));
		final ViewPager banners = (ViewPager) home.findViewById(R.id.viewpage);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() == 3;
			}
		});
		// DEMO has unread messages in the seed, so the signed-in home shows the unread icon.
		assertEquals(R.drawable.zhanneixin_yes, mark(home));
		// The banner picture arrives asynchronously, and the clicks below wait for it so they act
		// on filled pages.
		final android.widget.ImageView image = (android.widget.ImageView) banner(home, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() != null;
			}
		});

		// 横幅：类型2打开网页，类型3打开消息，类型1不处理
		banner(home, 0).performClick();
		assertEquals("http://app.example/page/activity1.html", next(home, CommonHtmlActivity.class).getIntent().getStringExtra("url"));
		banner(home, 1).performClick();
		next(home, MessageActivity.class);
		banner(home, 2).performClick();
		// No started activity proves that the type 1 banner did nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		// 产品行打开详情，带上进度
		list.getAdapter().getView(0, null, list).performClick();
		LicaiInfoActivity info = next(home, LicaiInfoActivity.class);
		// The progress extra has two decimals and a trailing space. 60.00 comes from a total of
		// 1000000 with 400000 left, as the detail test shows.
		assertEquals("60.00% ", info.getIntent().getStringExtra("jindu"));

		// 下拉刷新取回服务器的新数据
		State.product("P004").put("FEATURED", "1");
		pull(home.findViewById(R.id.refresh_root));
		rows(list, 3);
	}

	@Test
	public void loggedOutTheHomeShowsNoUnreadMark() throws Exception {
		HomeActivity home = (HomeActivity) tab("tab_home", HomeActivity.class);
		rows((ListView) home.findViewById(R.id.home_product_list), 2);
		// Signed out, there is no unread count, so the read icon shows.
		assertEquals(R.drawable.zhanneixin_no, mark(home));
	}

	// ---- messages ----

	@Test
	public void messagesListDetailAndAllReadClearTheHomeMark() throws Exception {
		signIn(DEMO, DEMO_PWD);
		HomeActivity home = (HomeActivity) tab("tab_home", HomeActivity.class);
		rows((ListView) home.findViewById(R.id.home_product_list), 2);
		home.findViewById(R.id.title_right_view).performClick();
		final MessageActivity msgs = next(home, MessageActivity.class);
		// 活动与公告
		ListView huodong = list(msgs, 0);
		rows(huodong, 1);
		assertTrue(row(huodong, 0).contains("春节活动"));
		msgs.findViewById(R.id.gonggao).performClick();
		ListView gonggao = list(msgs, 1);
		rows(gonggao, 2);
		// performItemClick with a null view calls the list's item listener for position 0, which
		// is the first notice because this list has no header.
		gonggao.performItemClick(null, 0, 0);
		MessageInfoActory notice = next(msgs, MessageInfoActory.class);
		assertEquals("公告详情", text(notice.getWindow().getDecorView(), R.id.title_middle_view));
		String id = ((com.tordefen.activity.model.MessageGongGao) gonggao.getAdapter().getItem(0)).getID();
		// The detail loads the notice by id from a server URL. The test then fetches that URL
		// itself and checks that the page holds the seed message's title, date and content.
		String url = shadowOf((WebView) notice.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertTrue(url.endsWith("niceAllCome?id=" + id));
		JSONObject m = State.find(State.seed.getJSONArray("messages"), "ID", id);
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains(m.getString("TITLE")) && page.contains(m.getString("KDATE")) && page.contains(m.getString("CONTENT")));
		// Appending 0 to the id asks for a notice that does not exist, and the page must say so.
		assertTrue(new String(new java.net.URL(url + "0").openStream().readAllBytes(), "UTF-8").contains("公告不存在"));

		// 站内消息：未读有红点，点开看内容
		msgs.findViewById(R.id.xiaoxi).performClick();
		final ListView mine = list(msgs, 2);
		// The user must start with at least one unread message, or the red-point and read checks
		// below would prove nothing.
		int n = State.unread(demo());
		assertTrue(n > 0);
		rows(mine, demo().getJSONArray("messages").size());
		View first = mine.getAdapter().getView(0, null, mine);
		assertEquals(View.VISIBLE, first.findViewById(R.id.red_point).getVisibility());
		mine.performItemClick(null, 0, 0);
		MessageInfoActory detail = next(msgs, MessageInfoActory.class);
		assertEquals("消息详情", text(detail.getWindow().getDecorView(), R.id.title_middle_view));
		String content = demo().getJSONArray("messages").getJSONObject(0).getString("CONTENT");
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains(content));
		// Opening the first message marks it read on the server, so unread drops to the total
		// minus one. This holds only because that message started unread.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return State.unread(demo()) == State.users.get(DEMO).getJSONArray("messages").size() - 1;
			}
		});

		// 全部已读：红点消失，首页不再标未读
		TextView allRead = (TextView) msgs.findViewById(R.id.title_right_view);
		assertEquals("全部已读", allRead.getText().toString());
		allRead.performClick();
		// The list is looked up and its rows inflated again on each poll, so the red points
		// reflect the current data and not views built before the click.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = list(msgs, 2);
				for (int i = 0; i < l.getAdapter().getCount(); i++) {
					if (l.getAdapter().getView(i, null, l).findViewById(R.id.red_point).getVisibility() == View.VISIBLE) return false;
				}
				return State.unread(demo()) == 0;
			}
		});
		// A new home tab loads again from the server, so the read icon here shows that the
		// server-side unread count reached zero.
		HomeActivity again = (HomeActivity) tab("tab_home", HomeActivity.class);
		rows((ListView) again.findViewById(R.id.home_product_list), 2);
		assertEquals(R.drawable.zhanneixin_no, mark(again));
	}

	/** The list of the message page (the pager adapter's fragment tag). */
	static ListView list(MessageActivity a, int page) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher, the pager id and the
		// position. Page 0 holds activities, 1 notices and 2 the user's own messages, matching the
		// tabs clicked above. The fragment and its view must already exist, or this throws a null
		// pointer.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView().findViewById(R.id.list_view);
	}

	/** The banner of the page, once the pager shows them all (the home screen keeps them in imageViews). */
	@SuppressWarnings("unchecked")
	static View banner(HomeActivity home, int page) throws Exception {
		// imageViews is private to HomeActivity, so it is read by reflection. If the field is
		// renamed, getDeclaredField throws NoSuchFieldException.
		java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("imageViews");
		f.setAccessible(true);
		return ((java.util.List<View>) f.get(home)).get(page);
	}

	// ---- products ----

	@Test
	public void productListPagesToTheEndAndTheScatterTabListsBids() throws Exception {
		ProductActivity products = (ProductActivity) tab("tab_product", ProductActivity.class);
		final ViewPager pager = (ViewPager) products.findViewById(R.id.product_viewpager);
		ListView licai = (ListView) products.findViewById(R.id.listView);
		// Four products sit behind a header at position 0, so the first is row 1 and the last is
		// row 4.
		rows(licai, 4);
		assertTrue(row(licai, 1).contains("稳盈30天") && row(licai, 4).contains("随心宝"));
		// 加载更多：服务器已没有下一页
		((View) licai.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		waitFor("已经是最后一页");
		// Still 6 adapter items, header and footer included, so the last-page answer added no
		// rows.
		assertEquals(4, licai.getAdapter().getCount() - 2);
		// 未登录点“加入”：先登录
		licai.getAdapter().getView(1, null, licai).findViewById(R.id.join).performClick();
		assertEquals("请先登录账户", text(dialog().getWindow().getDecorView(), R.id.message));

		products.findViewById(R.id.product_sanbiao).performClick();
		// The scatter-bid tab moves the pager to its second page.
		assertEquals(1, pager.getCurrentItem());
		ListView bids = (ListView) products.findViewById(R.id.xlistview_fragment_invest);
		rows(bids, 3);
		assertTrue(row(bids, 1).contains("消费周转2026025") && row(bids, 2).contains("经营周转2026018") && row(bids, 3).contains("车贷周转2026001"));
	}

	@Test
	public void aSoldOutProductCannotBeJoined() throws Exception {
		ProductActivity products = (ProductActivity) tab("tab_product", ProductActivity.class);
		ListView licai = (ListView) products.findViewById(R.id.listView);
		rows(licai, 4);
		// Position 3 is the sold-out product. Its grey overlay shows, and its join button starts
		// nothing.
		View soldOut = licai.getAdapter().getView(3, null, licai);
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.huise_ceng).getVisibility());
		soldOut.findViewById(R.id.join).performClick();
		assertNull(shadowOf(products).getNextStartedActivity());
		soldOut.performClick();
		final LicaiInfoActivity info = next(products, LicaiInfoActivity.class);
		// The button text is set only after the detail loads, so the test waits for the sold-out
		// text before checking that the button cannot be clicked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(info.getWindow().getDecorView(), R.id.joinButton).equals("已满额");
			}
		});
		assertFalse(info.findViewById(R.id.joinButton).isClickable());
	}

	// ---- product detail ----

	@Test
	public void productDetailFiguresCalculatorShareAndJoin() throws Exception {
		ProductActivity products = (ProductActivity) tab("tab_product", ProductActivity.class);
		ListView licai = (ListView) products.findViewById(R.id.listView);
		rows(licai, 4);
		licai.getAdapter().getView(1, null, licai).performClick();
		final LicaiInfoActivity info = next(products, LicaiInfoActivity.class);
		final View root = info.getWindow().getDecorView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(root, R.id.licai_info_name).equals("稳盈30天");
			}
		});
		// A total of 1000000 with 400000 remaining gives 600000 sold, which the progress bar shows
		// as 60.
		assertEquals("1000000.00", text(root, R.id.licai_info_zonge));
		assertEquals("400000.00", text(root, R.id.licai_info_yve));
		assertEquals(60, ((ProgressBar) info.findViewById(R.id.progressBar)).getProgress());
		assertEquals("120", text(root, R.id.licai_info_counts));

		// 计算器：8% 的 1000 元，30 天
		info.findViewById(R.id.title_right2_view).performClick();
		View calc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The preset is the 1000 named above. At 8 percent, 1000 × 0.08 / 365 ≈ 0.219 a day is
		// shown as 0.22, and 0.219 × 30 ≈ 6.575 is shown as 6.58.
		calc.findViewById(R.id.shuzhi1).performClick();
		assertEquals("0.22", text(calc, R.id.meirishouyi));
		assertEquals("6.58", text(calc, R.id.zongshouyi));
		((EditText) calc.findViewById(R.id.touzijine)).setText("100000000");
		// An amount of 100 million is refused with a toast as soon as it is typed.
		assertEquals("输入金额过大", ShadowToast.getTextOfLatestToast());

		// 分享
		info.findViewById(R.id.title_right_view).performClick();
		Dialog share = dialog();
		// A base rate of 7.0 plus 1.0 extra is the 8 percent the calculator used.
		assertEquals("预期年化收益7.0+1.0%,理财期限30天", text(share.getWindow().getDecorView(), R.id.share_message));
		press(share, R.id.share_btn);
		// The share button starts a chooser whose wrapped send intent carries the text. That text
		// ends with the product link and its code.
		Intent chooser = shadowOf(info).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.licai.example/lend/samDyDetail?proCode=P001"));

		// 未登录加入：先登录
		info.findViewById(R.id.joinButton).performClick();
		Dialog login = dialog();
		assertEquals("请先登录账户", text(login.getWindow().getDecorView(), R.id.message));
		press(login, R.id.positiveButton);
		next(info, UserLoginActivity.class);

		// 登录后加入：进入购买页
		signIn(DEMO, DEMO_PWD);
		// A new detail screen is built from the same intent after signing in, and the name text
		// marks that its load has finished.
		LicaiInfoActivity again = Robolectric.buildActivity(LicaiInfoActivity.class, info.getIntent()).setup().get();
		final View root2 = again.getWindow().getDecorView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(root2, R.id.licai_info_name).length() > 0;
			}
		});
		again.findViewById(R.id.joinButton).performClick();
		assertEquals("P001", ((LicaiProductModel) next(again, LicaiJoinActivity.class).getIntent().getSerializableExtra("licaiProduct")).getPRO_CODE());
	}

	// ---- buying ----

	@Test
	public void buyFromTheBalanceWithARedPacket() throws Exception {
		signIn(DEMO, DEMO_PWD);
		final LicaiJoinActivity join = joinScreen("P001");
		java.math.BigDecimal before = State.amount(demo(), "ASS_E");
		assertEquals(new java.text.DecimalFormat("#,##0.00").format(before), text(join.getWindow().getDecorView(), R.id.product_join_keyongyue));
		ListView packets = (ListView) join.findViewById(R.id.join_listview_hb);
		rows(packets, 2);
		// The test does not fix the order of the red packets, so it finds the 50 yuan one by its
		// amount.
		int fifty = "50".equals(((RedBagModel) packets.getAdapter().getItem(0)).getMONEY()) ? 0 : 1;
		String id = ((RedBagModel) packets.getAdapter().getItem(fifty)).getID();
		// 50元红包要加入满 50/0.01 = 5000 元才能选
		amount(join, "4999");
		packets.performItemClick(null, fifty, fifty);
		// 4999 × 0.01 = 49.99, which is below 50, so the click left the packet unchosen.
		assertFalse(((RedBagModel) packets.getAdapter().getItem(fifty)).getISCHOSE());
		amount(join, "5000");
		packets.performItemClick(null, fifty, fifty);
		assertEquals("已选择50元红包", text(join.getWindow().getDecorView(), R.id.chose1));

		join.findViewById(R.id.joinButton).performClick();
		Dialog confirm = dialog();
		// Paying 5000 with a 50 yuan packet takes 4950 from the balance, shown as a double.
		assertEquals("4950.0", text(confirm.getWindow().getDecorView(), R.id.message3));
		press(confirm, R.id.positiveButton);
		// The one-element array lets the anonymous class store the dialog it saw, because a
		// captured local must stay final.
		final Dialog[] ok = new Dialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ok[0] = ShadowDialog.getLatestDialog();
				return ok[0] instanceof com.tordefen.activity.ui.base.CustomDialog;
			}
		});
		assertTrue(text(ok[0].getWindow().getDecorView(), R.id.message).startsWith("购买成功"));
		// The balance falls by exactly 4950, while the product's 400000 remaining falls by the
		// full 5000 to 395000. The packet lowers what is paid, not what is bought.
		assertEquals(State.money(before.subtract(new java.math.BigDecimal(4950))), demo().getString("ASS_E"));
		assertEquals("395000", State.product("P001").getString("PRO_RESIDUAL"));
		JSONObject bought = demo().getJSONArray("buys").getJSONObject(0);
		assertEquals("P001", bought.getString("pro_code"));
		assertEquals("5000.00", bought.getString("buy_amt"));
		assertEquals("1", State.find(demo().getJSONArray("rewards"), "ID", id).getString("IS_USED"));
		// The used packet is marked on the server and no longer listed, leaving one.
		rows(packets, 1);
		press(ok[0], R.id.positiveButton);
		AssetListActivity assets = next(join, AssetListActivity.class);
		// Confirming the success dialog opens the asset list and closes the buy screen.
		assertTrue(join.isFinishing());
		ListView held = (ListView) assets.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than two items means at least one holding besides the header and footer.
				return held.getAdapter() != null && held.getAdapter().getCount() > 2;
			}
		});
		assertTrue(row(held, 1).contains("稳盈30天"));
	}

	@Test
	public void theBuyScreenChecksTheAmount() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// With only 60000 left, an amount can pass the per-purchase maximum and still fail the
		// remaining-amount check.
		State.product("P001").put("PRO_RESIDUAL", "60000");
		LicaiJoinActivity join = joinScreen("P001");
		join.findViewById(R.id.joinButton).performClick();
		// With no amount typed, the click must not open the confirm dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof JoinDialogA);
		amount(join, "99");
		join.findViewById(R.id.joinButton).performClick();
		// 99 is below the 100 minimum. This hint comes as a popup window, not a toast.
		assertEquals("请输入大于100的金额！\n", popup());
		amount(join, "50001");
		join.findViewById(R.id.joinButton).performClick();
		// 50001 is above the per-purchase maximum but below the 60000 left.
		assertEquals("加入金额不能大于最大加入金额！\n", popup());
		// 超过剩余金额：恢复上一次的金额
		amount(join, "60001");
		// 60001 is above the 60000 left. This check runs as the text is typed, with no click, and
		// puts back the previous 50001.
		assertEquals("加入金额不能大于产品剩余金额！\n", popup());
		assertEquals("50001", ((EditText) join.findViewById(R.id.product_join_jiarujine)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog() instanceof JoinDialogA);
	}

	@Test
	public void withoutRealNameOrPayPasswordTheBuyScreenSendsThereFirst() throws Exception {
		// The new user gets DEMO's stored password hash, so DEMO_PWD signs it in. It has no real
		// name and no pay password, as the two prompts below show.
		JSONObject u = State.newUser("13900000001", demo().getString("uf_pwd"), "");
		signIn("13900000001", DEMO_PWD);
		LicaiJoinActivity join = joinScreen("P002");
		amount(join, "1000");
		join.findViewById(R.id.joinButton).performClick();
		Dialog d = dialog();
		assertEquals("请您先实名认证！", text(d.getWindow().getDecorView(), R.id.message));
		press(d, R.id.positiveButton);
		next(join, AuthenticationStep1Activity.class);

		// UF_IS_CERT set to 1 on the server lets a new buy screen pass the real-name check and
		// stop at the pay password.
		u.put("UF_IS_CERT", "1");
		LicaiJoinActivity join2 = joinScreen("P002");
		amount(join2, "1000");
		join2.findViewById(R.id.joinButton).performClick();
		d = dialog();
		assertEquals("请您先设置支付密码！", text(d.getWindow().getDecorView(), R.id.message));
		press(d, R.id.positiveButton);
		next(join2, PayPwdSetActivity.class);
	}

	@Test
	public void aShortBalanceGoesToTheUnpaidPaymentAndBuysNothing() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// A balance of 300 against an amount of 1000 leaves 700 to pay by card.
		demo().put("ASS_E", "300.00");
		int buys = demo().getJSONArray("buys").size();
		LicaiJoinActivity join = joinScreen("P002");
		amount(join, "1000");
		join.findViewById(R.id.joinButton).performClick();
		Dialog confirm = dialog();
		View v = confirm.getWindow().getDecorView();
		assertEquals("700.0", text(v, R.id.message5));
		assertEquals(View.VISIBLE, v.findViewById(R.id.yinhang_layout).getVisibility());
		press(confirm, R.id.positiveButton);
		// The toast reports that the user cancelled the payment. The order stays pending at 700,
		// while the balance, the purchase count and the 1500000 remaining stay unchanged.
		waitFor("支付取消，用户行为");
		JSONObject order = demo().getJSONArray("orders").getJSONObject(0);
		assertEquals("700.00", order.getString("MONEY"));
		assertEquals("待支付", order.getString("STATUS"));
		assertEquals("300.00", demo().getString("ASS_E"));
		assertEquals(buys, demo().getJSONArray("buys").size());
		assertEquals("1500000", State.product("P002").getString("PRO_RESIDUAL"));
		assertNull(shadowOf(join).getNextStartedActivity());
	}

	@Test
	public void buyWithAnInterestCoupon() throws Exception {
		signIn(DEMO, DEMO_PWD);
		LicaiJoinActivity join = joinScreen("P002");
		ListView coupons = (ListView) join.findViewById(R.id.join_listview_hb);
		rows(coupons, 2);
		// The 1 percent coupon is stored with a rate of 0.01, and the test finds it by that value
		// because the order is not fixed.
		int one = "0.01".equals(((JiaXiQuanModel) coupons.getAdapter().getItem(0)).getINTEREST_RATE()) ? 0 : 1;
		String id = ((JiaXiQuanModel) coupons.getAdapter().getItem(one)).getID();
		amount(join, "10000");
		coupons.performItemClick(null, one, one);
		View root = join.getWindow().getDecorView();
		assertEquals("已选择加息1.0%的加息券", text(root, R.id.chose1));
		// (9 + 1) × 10000 / 36500 × 90 天
		assertEquals("246.58", text(root, R.id.product_join_meirishuoyi));
		join.findViewById(R.id.joinButton).performClick();
		Dialog confirm = dialog();
		assertEquals("+1.0%", text(confirm.getWindow().getDecorView(), R.id.message2));
		press(confirm, R.id.positiveButton);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(State.find(demo().getJSONArray("rewards"), "ID", id).getString("IS_USED"));
			}
		});
		JSONObject bought = demo().getJSONArray("buys").getJSONObject(0);
		assertEquals("P002", bought.getString("pro_code"));
		// The purchase records the base 9 plus the coupon's 1 as a rate of 10.
		assertEquals("10", bought.getString("pro_interest_rate"));
	}

	@Test
	public void aShortBalanceWithoutACardOpensTheFirstRecharge() throws Exception {
		signIn(DEMO, DEMO_PWD);
		demo().put("ASS_E", "300.00");
		// With the card list emptied, the confirm dialog hides the bank row and sends the
		// shortfall to the first recharge.
		demo().put("cards", new com.alibaba.fastjson.JSONArray());
		int orders = demo().getJSONArray("orders").size();
		LicaiJoinActivity join = joinScreen("P004");
		amount(join, "1000");
		join.findViewById(R.id.joinButton).performClick();
		Dialog confirm = dialog();
		assertEquals(View.GONE, confirm.findViewById(R.id.yinhang_layout).getVisibility());
		press(confirm, R.id.positiveButton);
		Intent recharge = shadowOf(join).getNextStartedActivity();
		assertEquals(UserFirstRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertTrue(recharge.getBooleanExtra("frombuy", false));
		// The shortfall 1000 − 300 = 700 goes to the recharge screen as text. The unchanged order
		// count shows that no order was made.
		assertEquals("700.0", recharge.getStringExtra("ent_amt"));
		assertEquals("P004", recharge.getStringExtra("pro_code"));
		assertEquals(orders, demo().getJSONArray("orders").size());
	}

	@Test
	public void theServerRefusesWhatChangedMeanwhile() throws Exception {
		signIn(DEMO, DEMO_PWD);
		LicaiJoinActivity join = joinScreen("P004");
		String before = demo().getString("ASS_E");
		amount(join, "1000");
		// The remaining amount is zeroed after the screen loaded. The screen's own copy still
		// passes its checks, so only the server refuses.
		State.product("P004").put("PRO_RESIDUAL", "0");
		join.findViewById(R.id.joinButton).performClick();
		press(dialog(), R.id.positiveButton);
		waitFor("该产品已满额");
		assertEquals(before, demo().getString("ASS_E"));
	}

	// ---- screens re-created, failed requests, background threads ----

	static Intent detailOf(String code) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LicaiInfoActivity.class);
		i.putExtra("licaiProduct", JSON.parseObject(State.product(code).toJSONString(), LicaiProductModel.class));
		return i;
	}

	@Test
	public void theProductListIsRecreatedAndItsFailedRequestsStop() throws Exception {
		// recreate destroys and rebuilds the activity through the controller, so the list is
		// looked up again on the new instance.
		ActivityController<ProductActivity> c = Robolectric.buildActivity(ProductActivity.class).setup();
		rows((ListView) c.get().findViewById(R.id.listView), 4);
		c.recreate();
		ListView licai = (ListView) c.get().findViewById(R.id.listView);
		rows(licai, 4);
		licai.getAdapter().getView(1, null, licai).findViewById(R.id.join).performClick();
		assertEquals("请先登录账户", text(dialog().getWindow().getDecorView(), R.id.message));
		// The server's product list is nulled before the list goes to
		// UserCentreTest.failingRequestsStop with the timeout text.
		State.products = null;
		UserCentreTest.failingRequestsStop(licai, "网络请求超时．．");
	}

	@Test
	public void aDetailWithoutExtraInterestAndAFailedPullOnIt() throws Exception {
		// An empty ADD_INTEREST must leave the extra-interest field blank.
		State.product("P001").put("ADD_INTEREST", "");
		LicaiInfoActivity info = Robolectric.buildActivity(LicaiInfoActivity.class, detailOf("P001")).setup().get();
		View root = info.getWindow().getDecorView();
		waitUntil(() -> text(root, R.id.licai_info_name).equals("稳盈30天"));
		assertEquals("", text(root, R.id.licai_info_jiaxi));
		// a lone decimal point in the calculator is cleared
		info.findViewById(R.id.title_right2_view).performClick();
		EditText calc = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.touzijine);
		calc.setText(".");
		assertEquals("", calc.getText().toString());
		// the server no longer has the product: the pull says so and ends
		Intent again = detailOf("P001");
		State.products.remove(State.product("P001"));
		pull(info.findViewById(R.id.refresh_root));
		// Right after the pull the header shows that it is refreshing. After the error toast it
		// returns to its idle text, so the refresh has ended.
		assertEquals("正在刷新...", text(root, R.id.refresh_hint));
		waitFor("产品不存在");
		assertEquals("下拉刷新", text(root, R.id.refresh_hint));
		// a detail whose product did not come has no calculator to show
		ShadowToast.reset();
		LicaiInfoActivity gone = Robolectric.buildActivity(LicaiInfoActivity.class, again).setup().get();
		waitFor("产品不存在");
		// The click passes if it throws nothing, although no product ever loaded.
		gone.findViewById(R.id.title_right2_view).performClick();
	}

	/** The threads now running code of the class's inner classes. */
	static java.util.Set<Thread> threadsOf(Class<?> type) {
		// A thread counts when any frame on its stack belongs to a nested or anonymous class of
		// the type, whose names all start with the type name and $. The set holds each thread once
		// however many frames match.
		java.util.Set<Thread> found = new java.util.HashSet<>();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().startsWith(type.getName() + "$")) found.add(e.getKey());
			}
		}
		return found;
	}

	/** Waits for the one new thread of the class, besides those given. */
	static Thread newThreadOf(Class<?> type, java.util.Set<Thread> before) throws Exception {
		java.util.Set<Thread> now = new java.util.HashSet<>();
		// The set is rebuilt on each poll and must hold exactly one new thread. Two new threads at
		// once keep the wait going until one ends.
		waitUntil(() -> {
			now.clear();
			now.addAll(threadsOf(type));
			now.removeAll(before);
			return now.size() == 1;
		});
		return now.iterator().next();
	}

	@Test
	public void theBackgroundThreadsOfHomeAndDetailEndWithTheirScreens() throws Exception {
		java.util.Set<Thread> before = threadsOf(LicaiInfoActivity.class);
		ActivityController<LicaiInfoActivity> info = Robolectric.buildActivity(LicaiInfoActivity.class, detailOf("P001")).setup();
		Thread first = newThreadOf(LicaiInfoActivity.class, before);
		// Adding the first thread to the excluded set lets the next call find the thread that the
		// recreated screen starts.
		before.add(first);
		info.recreate();
		Thread second = newThreadOf(LicaiInfoActivity.class, before);
		// The first thread must end once its screen is recreated, and the second once its screen
		// is destroyed.
		waitUntil(() -> !first.isAlive());
		info.pause().stop().destroy();
		waitUntil(() -> !second.isAlive());

		before = threadsOf(HomeActivity.class);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		rows((ListView) home.get().findViewById(R.id.home_product_list), 2);
		// The home screen's new thread is taken only after its list has loaded.
		Thread slides = newThreadOf(HomeActivity.class, before);
		home.pause().stop().destroy();
		waitUntil(() -> !slides.isAlive());
	}

	@Test
	public void theBuyScreenClearsALoneDecimalPointAndARedPacketChosenBeforeItReloads() throws Exception {
		signIn(DEMO, DEMO_PWD);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LicaiJoinActivity.class);
		i.putExtra("licaiProduct", JSON.parseObject(State.product("P001").toJSONString(), LicaiProductModel.class));
		ActivityController<LicaiJoinActivity> c = Robolectric.buildActivity(LicaiJoinActivity.class, i).setup();
		LicaiJoinActivity join = c.get();
		View root = join.getWindow().getDecorView();
		// A lone decimal point is cleared from the amount as soon as it is typed.
		amount(join, ".");
		assertEquals("", ((EditText) join.findViewById(R.id.product_join_jiarujine)).getText().toString());
		ListView packets = (ListView) join.findViewById(R.id.join_listview_hb);
		rows(packets, 2);
		int fifty = "50".equals(((RedBagModel) packets.getAdapter().getItem(0)).getMONEY()) ? 0 : 1;
		amount(join, "5000");
		packets.performItemClick(null, fifty, fifty);
		assertEquals("已选择50元红包", text(root, R.id.chose1));
		// off to recharge and back: the balance and the red packets are loaded again, none chosen
		Object chosen = packets.getAdapter().getItem(fifty);
		demo().put("ASS_E", "4980.00");
		// Pausing and resuming stands for a return from recharge and reloads the balance, now
		// 4980, and the packets with none chosen.
		c.pause().resume();
		waitUntil(() -> packets.getAdapter().getCount() == 2 && packets.getAdapter().getItem(fifty) != chosen
				&& text(root, R.id.product_join_keyongyue).equals(new java.text.DecimalFormat("#,##0.00").format(4980)));
		join.findViewById(R.id.joinButton).performClick();
		View confirm = dialog().getWindow().getDecorView();
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.yinhang_layout).getVisibility());
		// 5000 − 4980 = 20 is left to pay by card, so the bank row shows.
		assertEquals("20.0", text(confirm, R.id.message5));
	}
}
