/*
 * Checks MainActivity's friends tab against WebServiceStub. Before each test the stub is seeded
 * with four users, today's step data for three of them, and two friends of ME. openFriends starts
 * the main screen, switches to the tab and waits for the friend-list and top-three syncs. Each
 * test then drives the tab through its list listeners, dialogs and buttons, and polls with waitFor
 * until the server state and the adapters agree. Most views and adapters are reached by passing
 * MainActivity field names to get, so those names must match.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.listadpater.MsgListAdpater;
import com.sz.vidonn2.net.DownImag;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebServiceStub;

/** The friends tab (ranking, search, delete, PK, messages) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FriendsPageTest extends MainTestBase {
	static final String AMY = "amy@band.test";
	static final String BOB = "bob@band.test";
	static final String CAT = "cat@band.test";
	static final String DAN = "dan@band.test";

	@Before
	public void setUpFriends() {
		// The data is stamped with today's date so it counts for today's ranking whatever day the
		// test runs.
		String today = LocalDate.now() + " 10";
		WebServiceStub.addUser(AMY, "pw");
		WebServiceStub.addUser(BOB, "pw");
		WebServiceStub.addUser(CAT, "pw");
		WebServiceStub.addUser(DAN, "pw");
		// Cat has the most steps but is not a friend; Amy comes next and is one; Bob trails. The
		// ranking and top-three checks below depend on that order.
		WebServiceStub.addHourData(AMY, today, 150000, 0);
		WebServiceStub.addHourData(BOB, today, 5000, 0);
		WebServiceStub.addHourData(CAT, today, 200000, 0);
		WebServiceStub.addFriend(ME, AMY);
		WebServiceStub.addFriend(ME, BOB);
	}

	private MainActivity openFriends() throws Exception {
		final MainActivity a = startMain();
		click(a.getWindow().getDecorView(), R.id.button_Main_Friends);
		waitFor(() -> (Boolean) get(a, "isGetFriendsListSync") && (Boolean) get(a, "isGetRankingTop3Sync"));
		return a;
	}

	private static FriendsData friends(MainActivity a) {
		return (FriendsData) get(a, "friendsList_FriendsData");
	}

	private static ListView list(MainActivity a, String field) {
		return (ListView) get(a, field);
	}

	/** long press on the ranking row of the given user, then the menu item */
	private static void longPressFriend(MainActivity a, String id, int item) {
		ListView lv = list(a, "page2_Friends_ListView");
		int p = 0;
		// Walks the loaded friend list to the row with the given login ID. An ID not in the list
		// runs off the end and throws.
		while (!friends(a).friendsList.get(p).getLoginID().equals(id)) {
			p++;
		}
		// The long-click listener is called directly with a null view, so it must work from the
		// position alone. In these tests, item 0 of the menu that follows leads to the PK form and
		// item 1 to the delete confirmation.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, p, p);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void pressPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void clickRowButton(MainActivity a, String listField, int row, int buttonId) {
		ListView lv = list(a, listField);
		// A fresh row is built for the position and its button is clicked, so the handler must act
		// on that position rather than on a row on screen.
		lv.getAdapter().getView(row, null, lv).findViewById(buttonId).performClick();
	}

	private static void pickDate(MainActivity a, String field, LocalDate d) {
		// Focusing the date field opens a DatePickerDialog. updateDate takes a zero-based month,
		// hence getMonthValue minus 1.
		a.onFocusChange((EditText) get(a, field), true);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Friends with avatars, the top three with names, avatars and add-friend hints, and a pull that brings a new friend */
	@Test
	public void rankingWithTopThreeAndAvatars() throws Exception {
		final MainActivity a = openFriends();
		// The ranking list shows three rows, and Amy, the top friend by steps, leads it.
		assertEquals(3, count(a.getWindow().getDecorView(), R.id.page_friends_ranking_listview));
		assertEquals(AMY, friends(a).friendsList.get(0).getLoginID());
		assertEquals(View.VISIBLE, ((View) get(a, "page2_Ranking_Top3_HorizontalScrollView")).getVisibility());
		View page = (View) get(a, "page2_Friends_Ranking_View");
		// Cat leads the top three and shows the add-friend hint, while second place, a friend,
		// shows the already-friend hint.
		assertEquals("cat", text(page, R.id.page_friends_ranking_awrd_first_name_textView));
		assertEquals(a.getString(R.string.Friends_Ranking_Search_Tip_Add_Friend), text(page, R.id.page_friends_ranking_awrd_first_isfriend_textView));
		assertEquals(a.getString(R.string.Friends_Ranking_Search_Tip_isFriend), text(page, R.id.page_friends_ranking_awrd_second_isfriend_textView));
		final ImageView first = (ImageView) page.findViewById(R.id.page_friends_ranking_awrd_first_icon_textView);
		// Avatars load in the background. The wait ends when the first top-three icon is no longer
		// the no-head drawable and the first and third friends have images.
		waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.icon_user_head_nohead
				&& friends(a).friendsList.get(0).getDrawableImg() != null && friends(a).friendsList.get(2).getDrawableImg() != null);
		assertNotNull(MainActivity.myIcon);

		WebServiceStub.addFriend(ME, CAT);
		set(a, "refreshTime_Ranking", -10);
		a.onRefresh();
		waitFor(() -> friends(a).friendsList.size() == 4);
		assertEquals(4, count(page, R.id.page_friends_ranking_listview));
	}

	/** Search by name, tap the result (with its avatar) and send a friend request */
	@Test
	public void searchAndAddFriend() throws Exception {
		final MainActivity a = openFriends();
		((EditText) get(a, "page2_Ranking_SearchFriends_EditText")).setText("cat");
		click((View) get(a, "page2_Friends_Ranking_View"), R.id.page_Friends_Ranking_SearchFriends_Button);
		ViewGroup child = (ViewGroup) get(a, "page2_Friends_RelativeLayout");
		// Searching swaps the friends container's child to the search-result view.
		assertSame(get(a, "page2_Friends_SearchResult_View"), child.getChildAt(0));
		final ListView results = list(a, "page2_SearchResult_ListView");
		waitFor(() -> results.getAdapter().getCount() == 1
				&& ((FriendsData) get(a, "friendSearchResult_FriendData")).friendsList.get(0).getDrawableImg() != null);
		// an avatar that comes after the list is drawn shows in its row
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DownImag late = new DownImag();
		late.setType(2);
		late.setImag(new BitmapDrawable(a.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.RGB_565)));
		((Handler) get(a, "mHandler")).obtainMessage(18, late).sendToTarget();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(late.getImag(), results.getChildAt(0).findViewById(R.id.listitem_friendsinfo_friends_icon_Button).getBackground());
		// Tapping the result asks for confirmation. The positive button sends the request, which
		// then shows among Cat's pending requests.
		results.performItemClick(null, 0, 0);
		pressPositive();
		waitFor(() -> WebServiceStub.requests(CAT).contains(ME));
		waitFor(() -> a.getString(R.string.Friends_Ranking_Tip_Add_Friend_OK).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Long press a friend, delete, confirm */
	@Test
	public void deleteFriendByLongPress() throws Exception {
		final MainActivity a = openFriends();
		longPressFriend(a, BOB, 1);
		pressPositive();
		// Deleting Bob removes the friendship on the server and leaves two entries, and two
		// ranking rows, on screen.
		waitFor(() -> !WebServiceStub.isFriend(ME, BOB) && friends(a).friendsList.size() == 2);
		assertEquals(2, count((View) get(a, "page2_Friends_Ranking_View"), R.id.page_friends_ranking_listview));
	}

	/** PK a friend from the ranking: a start not after now and a stop before the start are refused, then the PK is made */
	@Test
	public void createPK() throws Exception {
		final MainActivity a = openFriends();
		longPressFriend(a, AMY, 0);
		assertSame(get(a, "page2_Friends_PK_Set_View"), ((ViewGroup) get(a, "page2_Friends_RelativeLayout")).getChildAt(0));
		assertEquals(AMY, ((EditText) get(a, "page2_PK_Set_Competitor_ID_EditText")).getText().toString());
		((EditText) get(a, "page2_PK_Set_Name_EditText")).setText("Walk");
		((EditText) get(a, "page2_PK_Set_Score_EditText")).setText("10");
		View set = (View) get(a, "page2_Friends_PK_Set_View");
		// With no dates picked, the start is not after now, so the first attempt is refused with
		// that toast.
		click(set, R.id.page_friends_pk_set_sure_button);
		assertEquals(a.getString(R.string.Friends_PK_Tip_Set_PKStartTime_Before_Now), ShadowToast.getTextOfLatestToast());

		pickDate(a, "page2_PK_Set_StartDate_EditText", LocalDate.now().plusDays(2));
		// A stop one day before the start is refused and no PK is sent. The later stop, after the
		// start, lets the PK through.
		pickDate(a, "page2_PK_Set_StopDate_EditText", LocalDate.now().plusDays(1));
		click(set, R.id.page_friends_pk_set_sure_button);
		assertEquals(a.getString(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), ShadowToast.getTextOfLatestToast());
		assertTrue(WebServiceStub.pks().isEmpty());

		pickDate(a, "page2_PK_Set_StopDate_EditText", LocalDate.now().plusDays(3));
		click(set, R.id.page_friends_pk_set_sure_button);
		waitFor(() -> a.getString(R.string.Friends_PK_Tip_PK_Add_OK).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> pk = WebServiceStub.pks().get(0);
		assertEquals(AMY, pk.get("Invitee"));
		assertEquals("Walk", pk.get("PKName"));
		// The start time sent to the server begins with the picked start date, and the tab then
		// switches to the PK list view.
		assertTrue(pk.get("StartTime").startsWith(LocalDate.now().plusDays(2).toString()));
		assertSame(get(a, "page2_Friends_PK_View"), ((ViewGroup) get(a, "page2_Friends_RelativeLayout")).getChildAt(0));
	}

	/** The PK list loads on the tab, a pull brings a new PK, a long press deletes one; the list is kept for the next start */
	@Test
	public void pkListRefreshAndDelete() throws Exception {
		String from = LocalDate.now().plusDays(1) + " 08:00";
		String to = LocalDate.now().plusDays(2) + " 08:00";
		// The first PK, from ME to Amy, is posted before the app starts so that it loads with the
		// tab.
		post("PKAdd", "LoginID=" + ME + "&InviteUser=" + AMY + "&PKName=One&ActScore=5&StartTime=" + from + "&EndTime=" + to);
		final MainActivity a = openFriends();
		click(((View[]) get(a, "pageView"))[1], R.id.page_Friends_PK_Button);
		final ListView pks = list(a, "page2_Pk_ListView");
		waitFor(() -> pks.getAdapter().getCount() == 1);

		post("PKAdd", "LoginID=" + BOB + "&InviteUser=" + ME + "&PKName=Two&ActScore=5&StartTime=" + from + "&EndTime=" + to);
		// the PKs come even when the friend list failed to load
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		set(a, "friendsList_FriendsData", null);
		set(a, "refreshTime_PK", -10);
		a.onRefresh();
		// The friend list was cleared before this pull, yet both PKs must still load.
		waitFor(() -> pks.getAdapter().getCount() == 2);

		// Long-pressing row 0 and confirming deletes the first PK, One, leaving Two on the server
		// and one row on screen.
		pks.getOnItemLongClickListener().onItemLongClick(pks, null, 0, 0);
		pressPositive();
		waitFor(() -> WebServiceStub.pks().size() == 1 && pks.getAdapter().getCount() == 1);
		assertEquals("Two", WebServiceStub.pks().get(0).get("PKName"));

		// The server is emptied and dataOwner is set to ME, so the PK shown on the new main screen
		// must come from what the earlier instance kept locally.
		WebServiceStub.reset();
		config().edit().putString("dataOwner", ME).commit();
		final MainActivity again = startMain();
		waitFor(() -> list(again, "page2_Pk_ListView").getAdapter().getCount() == 1);
	}

	/** A finished PK shows who won; a tie in a row that showed a win shows no result */
	@Test
	public void finishedPkResults() throws Exception {
		for (int days : new int[] { 1, 30 }) {
			String day = LocalDate.now().minusDays(days).toString();
			// Each PK starts and ends on a single past day, 1 or 30 days back. Bob confirms it
			// right after it is posted, using the last PKID the server handed out.
			post("PKAdd", "LoginID=" + ME + "&InviteUser=" + BOB + "&PKName=P" + days + "&ActScore=5&StartTime=" + day + " 08:00&EndTime=" + day + " 20:00");
			post("PkMessageConfirmNews", "LoginID=" + BOB + "&PKID=" + WebServiceStub.pks().get(WebServiceStub.pks().size() - 1).get("PKID") + "&CType=1");
		}
		final MainActivity a = openFriends();
		click(((View[]) get(a, "pageView"))[1], R.id.page_Friends_PK_Button);
		final ListView pks = list(a, "page2_Pk_ListView");
		waitFor(() -> pks.getAdapter().getCount() == 2);
		// The adapter's order is not fixed by the test, so the row named P1 is located first.
		int won = "P1".equals(((PKData.PKItem) pks.getAdapter().getItem(0)).getPKName()) ? 0 : 1;
		View row = pks.getAdapter().getView(won, null, pks);
		assertEquals(a.getString(R.string.PK_List_Tip_Win), text(row, R.id.listitem_pkinfo_my_pkresult_textView));
		// The winning row is passed back as the recycled view for the other PK. Its result text
		// and background must be cleared, or the old win would stay on screen.
		pks.getAdapter().getView(1 - won, row, pks);
		assertEquals("", text(row, R.id.listitem_pkinfo_my_pkresult_textView));
		assertNull(row.findViewById(R.id.listitem_pkinfo_bg_textView).getBackground());
	}

	/** Agree to one friend request and refuse another; accept one PK invitation and refuse another */
	@Test
	public void answerFriendRequestsAndPKInvitations() throws Exception {
		String from = LocalDate.now().plusDays(1) + " 08:00";
		String to = LocalDate.now().plusDays(2) + " 08:00";
		for (String other : new String[] { CAT, DAN }) {
			// Cat and Dan each send ME a friend request and a PK invitation, so both message lists
			// start with two entries.
			post("FriendAdd", "LoginID=" + other + "&FriendLoginID=" + ME);
			post("PKAdd", "LoginID=" + other + "&InviteUser=" + ME + "&PKName=P&ActScore=5&StartTime=" + from + "&EndTime=" + to);
		}
		final MainActivity a = openFriends();
		click(((View[]) get(a, "pageView"))[1], R.id.page_Friends_Msg_Button);
		final MsgListAdpater requests = (MsgListAdpater) get(a, "page2_Msg_FriendsApply_ListAdpater");
		final MsgListAdpater invitations = (MsgListAdpater) get(a, "page2_Msg_PK_ListAdpater");
		waitFor(() -> requests.getCount() == 2 && invitations.getCount() == 2);

		// Agreeing to the first request makes Cat a friend. Refusing the next one clears ME's
		// pending requests without making Dan a friend.
		clickRowButton(a, "page2_Msg_FriendsApply_ListView", 0, R.id.listitem_msg_agree_button);
		waitFor(() -> WebServiceStub.isFriend(ME, CAT) && requests.getCount() == 1);
		clickRowButton(a, "page2_Msg_FriendsApply_ListView", 0, R.id.listitem_msg_refuse_button);
		waitFor(() -> WebServiceStub.requests(ME).isEmpty() && requests.getCount() == 0);
		assertFalse(WebServiceStub.isFriend(ME, DAN));

		clickRowButton(a, "page2_Msg_PK_ListView", 0, R.id.listitem_msg_agree_button);
		// Accepting the first invitation sets its server status to "1" and moves the tab to page
		// 2, away from the messages.
		waitFor(() -> "1".equals(WebServiceStub.pks().get(0).get("Status")) && invitations.getCount() == 1);
		assertEquals(2, get(a, "friendsCurrentPageID"));
		// back on the message page, the row left on screen is the second invitation
		click(((View[]) get(a, "pageView"))[1], R.id.page_Friends_Msg_Button);
		ListView rows = list(a, "page2_Msg_PK_ListView");
		// The last child on screen is clicked because, after the accept and the return to
		// messages, that row holds the remaining invitation. Refusing it sets its status to "-1".
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.listitem_msg_refuse_button).performClick();
		waitFor(() -> "-1".equals(WebServiceStub.pks().get(1).get("Status")) && invitations.getCount() == 0);
	}
}
