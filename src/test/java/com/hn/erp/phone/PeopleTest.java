/*
 * Robolectric tests of the address-book tab, person search, a colleague's card and the people
 * pickers, run against the stub server's "people" data set with man id 1001 logged in before each
 * test. openAddressTab builds MainActivity, switches to tab index 2 and keeps the
 * AddressListFragment view in addrView, which addrList and the tab tests then read. It must
 * therefore run before either of them is used. The tests drive the screens by clicks and typed
 * text, then check the recorded selman and 人员信息APP request parameters, the rows shown, and the
 * intents or activity results produced. ContactsStandIn is registered as the contacts provider so
 * that a card saved to the phone's contacts can be inspected in memory.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/** Jobs 20-23: the 通讯录 tab, person search, a colleague's card and the people pickers. */
public class PeopleTest extends StubTest {

    /**
     * Set by openAddressTab and null until it runs, so addrList and the tab assertions need that
     * call first.
     */
    private MainActivity main;
    private View addrView;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test reads the people data set and sends requests as man
        // id 1001.
        startServer("people");
        storeLogin("1001", "张三");
    }

    private void openAddressTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is the address-book tab; clicking its view switches fragments the way a user
        // would.
        main.getTabList().get(2).getView().performClick();
        addrView = fragment(main, AddressListFragment.class).getView();
        // The root of the tree shows two rows, so this waits until the first selman answer is
        // bound.
        waitFor(() -> rows(addrList()).size() == 2);
    }

    private ListView addrList() {
        return addrView.findViewById(R.id.addr_listview);
    }

    /** The breadcrumb items as the strip binds them. */
    private static List<View> crumbs(RecyclerView rv) {
        // Walks adapter positions 0 to getItemCount()-1 rather than the RecyclerView's laid-out
        // children.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            views.add(adapterItem(rv, i));
        }
        return views;
    }

    @Test
    public void browseTheTreeDownAndBackUp() throws Exception {
        openAddressTab();
        // The first selman request asks for the root, orgid 1, and the breadcrumb strip then holds
        // one item.
        assertEquals("1", last("selman").get("orgid"));
        assertEquals("研发部", text(rows(addrList()).get(0), R.id.addr_dept_tv));
        RecyclerView path = addrView.findViewById(R.id.addrlist_recview);
        assertEquals(1, crumbs(path).size());

        // Row 0 is a department. Opening it requests orgid 10 and shows three rows, and the strip
        // grows to two crumbs: the root label and that department.
        rows(addrList()).get(0).performClick();
        waitFor(() -> rows(addrList()).size() == 3);
        assertEquals("10", last("selman").get("orgid"));
        List<View> crumbs = crumbs(path);
        assertEquals(2, crumbs.size());
        assertEquals("通讯录", text(crumbs.get(0), R.id.item_tv));
        assertEquals("研发部", text(crumbs.get(1), R.id.item_tv));
        View person = rows(addrList()).get(1);
        assertEquals("王小五", text(person, R.id.addr_dept_tv));
        assertEquals("小五", text(person, R.id.user_img_tv));
        // A person row shows the name and a short avatar text and hides the arrow that department
        // rows use.
        assertEquals(View.INVISIBLE, person.findViewById(R.id.arrow_img).getVisibility());

        // A person opens the card.
        person.performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ManCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("2001", card.getStringExtra("MANID"));

        // The breadcrumb goes back up to the root.
        crumbs.get(0).performClick();
        waitFor(() -> rows(addrList()).size() == 2);
        assertEquals("1", last("selman").get("orgid"));
        assertEquals(1, crumbs(path).size());
    }

    @Test
    public void searchFromTheTabAndFromTheSearchScreen() throws Exception {
        openAddressTab();
        EditText box = addrView.findViewById(R.id.search_real_et);
        // Enter on an empty box only shows a toast, so the selman count stays at the one request
        // made when the tab opened.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("selman").size());

        box.setText("王");
        // Both key-down and key-up are sent, and the count check below proves that the pair still
        // yields exactly one new selman request.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> requests("selman").size() >= 2 && "王大锤".equals(text(rows(addrList()).get(1), R.id.addr_dept_tv)));
        assertEquals(2, requests("selman").size());
        // A search from the tab keeps an orgid (9 in the recorded request) and sends the typed
        // text as manname.
        assertEquals("9", last("selman").get("orgid"));
        assertEquals("王", last("selman").get("manname"));

        addrView.findViewById(R.id.search_img).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        // The search screen is built from the very intent the tab started, so it gets whatever
        // extras the tab passed.
        AddrSearchListActivity search = Robolectric.buildActivity(AddrSearchListActivity.class, toSearch).setup().get();
        ListView lv = search.findViewById(R.id.list_listview);
        EditText et = search.findViewById(R.id.search_et);
        // Typing alone, without Enter, starts the search here, and its selman request carries an
        // empty orgid.
        et.setText("王");
        waitFor(() -> rows(lv).size() == 2);
        assertEquals("", last("selman").get("orgid"));
        assertEquals("王", last("selman").get("manname"));
        assertEquals("王大锤", text(rows(lv).get(1), R.id.addr_dept_tv));
        // Outside a picker the row's select_radio is GONE, and clicking a row opens the card for
        // that person, id 2003.
        assertEquals(View.GONE, rows(lv).get(0).findViewById(R.id.select_radio).getVisibility());
        rows(lv).get(1).performClick();
        assertEquals("2003", shadowOf(search).getNextStartedActivity().getStringExtra("MANID"));

        // An answer whose code is not 0 shows its message; an emptied box empties the list.
        et.setText("无人");
        // The text 无人 makes the server answer with a non-zero code, and that message arrives as a
        // toast.
        waitFor(() -> "查询人员失败".equals(ShadowToast.getTextOfLatestToast()));
        // The emptied list is checked without waiting, so the list must be cleared as the text
        // changes.
        et.setText("");
        assertEquals(0, rows(lv).size());
    }

    @Test
    public void aColleaguesCardCallAndSaveToContacts() throws Exception {
        // Registers ContactsStandIn under the contacts authority so the card's inserts and queries
        // reach its in-memory tables, which onCreate resets.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManCardActivity.class);
        intent.putExtra("MANID", "2001");
        ManCardActivity card = Robolectric.buildActivity(ManCardActivity.class, intent).setup().get();
        waitFor(() -> "研发部".equals(((TextView) card.findViewById(R.id.dept_tv)).getText().toString()));
        // The card's request carries the viewed colleague's id as param1 and the logged-in man id
        // as param2.
        ErpStubServer.Request r = last("人员信息APP");
        assertEquals("2001", r.get("param1"));
        assertEquals("1001", r.get("param2"));
        assertEquals("王小五", ((TextView) card.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("13800000001", ((TextView) card.findViewById(R.id.cellphone_tv)).getText().toString());
        assertEquals("wxw@example.com", ((TextView) card.findViewById(R.id.mail_tv)).getText().toString());
        assertEquals("小五", ((TextView) card.findViewById(R.id.head_name_tv)).getText().toString());

        // Call: the permission is asked for first, then the dialer opens with the number.
        card.findViewById(R.id.call_img).performClick();
        // While CALL_PHONE is not granted, the first click only starts the permission request, so
        // no dialer intent is queued yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(card).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with request code 10053, after which the card starts the
        // dialer with tel: and the mobile number.
        card.onRequestPermissionsResult(10053, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // Save to the phone's contacts; the second time it is already there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The contacts permissions are granted beforehand, so the save runs with no prompt and
        // inserts one raw contact plus its data rows.
        card.findViewById(R.id.add_con_btn).performClick();
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        // This goes through ContactsStandIn.query, which pairs each phone row with the name row of
        // the same raw contact id.
        Cursor c = card.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("王小五", c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
        assertEquals("13800000001", c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        c.close();
        // The email is read straight from the stored data rows, because query returns only phone
        // rows.
        assertEquals("wxw@example.com", ContactsStandIn.value(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.DATA));
        card.findViewById(R.id.add_con_btn).performClick();
        assertEquals("通讯录已有该联系人", ShadowToast.getTextOfLatestToast());
        // The second save finds the contact already present, so rawContacts stays at 1.
        assertEquals(1, ContactsStandIn.rawContacts);

        // A colleague without a mobile number can be neither called nor saved.
        intent.putExtra("MANID", "2002");
        ManCardActivity other = Robolectric.buildActivity(ManCardActivity.class, intent).setup().get();
        waitFor(() -> "赵六".equals(((TextView) other.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals("无", ((TextView) other.findViewById(R.id.cellphone_tv)).getText().toString());
        other.findViewById(R.id.add_con_btn).performClick();
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.call_img).performClick();
        // Without a number the call icon starts nothing at all, not even a permission request.
        assertNull(shadowOf(other).getNextStartedActivity());

        // A colleague the server has no card for
        intent.putExtra("MANID", "2009");
        // The data set has no card for 2009, so only the toast can be checked.
        Robolectric.buildActivity(ManCardActivity.class, intent).setup();
        waitFor(() -> "个人信息为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickSeveralPeopleInTheTreeAndBySearch() throws Exception {
        // As the flow, meeting and plan screens start the picker, with the people picked before.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectManListActivity.class);
        // One person, 2005, is passed in as already selected under selected_man_list, the way
        // those screens reopen the picker.
        ArrayList<SelectManResponse.SelectManBean> before = new ArrayList<>();
        before.add(new SelectManResponse.SelectManBean());
        before.get(0).setId("2005");
        before.get(0).setName("吴十");
        intent.putExtra("type", 0);
        intent.putExtra("selected_man_list", before);
        SelectManListActivity picker = Robolectric.buildActivity(SelectManListActivity.class, intent).setup().get();
        ListView lv = picker.findViewById(R.id.dept_man__listview);
        // The picker opens department 9 with two rows, and row 1 is the pre-selected person, so
        // its box starts checked.
        waitFor(() -> rows(lv).size() == 2);
        assertEquals("9", last("selman").get("orgid"));
        assertEquals("周九", text(rows(lv).get(0), R.id.addr_dept_tv));
        assertTrue(((CheckBox) rows(lv).get(1).findViewById(R.id.select_radio)).isChecked());
        ((CheckBox) rows(lv).get(0).findViewById(R.id.select_radio)).setChecked(true);
        ((CheckBox) rows(lv).get(1).findViewById(R.id.select_radio)).setChecked(false);

        // The search adds one more, checked in AddrSearchListActivity.
        picker.findViewById(R.id.search_layout_btn).performClick();
        // By this point row 0 (2004) has been checked and row 1 (2005) unchecked, before the
        // search screen opens.
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        AddrSearchListActivity search = Robolectric.buildActivity(AddrSearchListActivity.class, toSearch).setup().get();
        ListView found = search.findViewById(R.id.list_listview);
        ((EditText) search.findViewById(R.id.search_et)).setText("王");
        waitFor(() -> rows(found).size() == 2);
        // In picker mode the row's select_radio is shown and clicking it selects 2003; the right
        // title button returns the checked people as the activity result.
        rows(found).get(1).findViewById(R.id.select_radio).performClick();
        search.findViewById(R.id.title_btn_right_outer).performClick();
        // Robolectric does not pass results between separately built activities, so the search
        // result is handed to the picker by hand.
        shadowOf(picker).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        // Confirming finishes the picker with selected_man in order: first the tree pick, then the
        // one from search.
        picker.findViewById(R.id.title_btn_right_outer).performClick();
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        List<SelectManResponse.SelectManBean> chosen = (List<SelectManResponse.SelectManBean>)
                shadowOf(picker).getResultIntent().getSerializableExtra("selected_man");
        // 2005 is gone because it was unchecked, leaving 2004 and then 2003.
        assertEquals(2, chosen.size());
        assertEquals("2004", chosen.get(0).getId());
        assertEquals("王大锤", chosen.get(1).getName());
        assertEquals("2003", chosen.get(1).getId());
    }

    @Test
    public void pickAPersonByTypedName() throws Exception {
        // As TransmitDialogActivity and the plan screens open it from a text box.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity holding one plain View gives the popup an anchor without any app screen.
        View anchor = new View(host);
        host.setContentView(anchor);
        final List<SearchManResponse.SearchManBean> picked = new ArrayList<>();
        // Building the popup with a non-empty name starts the selman search at once, with an empty
        // orgid and the name as manname.
        SelectManPopupWindow popup = new SelectManPopupWindow(host, "王");
        popup.setCallBack(picked::add);
        popup.showAsDropDown(anchor);
        ListView lv = popup.getContentView().findViewById(R.id.select_dialog_listview);
        waitFor(() -> rows(lv).size() == 2);
        assertEquals("王", last("selman").get("manname"));
        assertEquals("", last("selman").get("orgid"));
        // Clicking a result passes its bean to the callback and dismisses the popup.
        rows(lv).get(1).performClick();
        assertEquals("2003", picked.get(0).getMan_id());
        assertFalse(popup.isShowing());
        // a dismissed popup is no longer held by the dispatcher nor sent its events
        List<SoftReference<BridgeListener>> listening = ReflectionHelpers.getField(BridgeHandler.getInstance().getEventDispatcher(), "mBridgeListeners");
        // mBridgeListeners is read by reflection; the check passes only if no SoftReference in the
        // dispatcher's list still points to the dismissed popup.
        assertTrue(listening.stream().noneMatch(ref -> ref.get() == popup));

        // An empty name asks nothing and shows an empty list.
        int sent = requests("selman").size();
        SelectManPopupWindow empty = new SelectManPopupWindow(host, "");
        ListView lv2 = empty.getContentView().findViewById(R.id.select_dialog_listview);
        // Checked without waiting: the list must already be empty right after construction.
        assertEquals(0, rows(lv2).size());
        assertEquals(sent, requests("selman").size());
    }

    /** The phone's contacts provider, kept in memory: raw contacts, data rows, and phones joined with names. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * Number of raw contacts inserted; each insert under /raw_contacts takes the next id, so
         * the first contact gets id 1.
         */
        static int rawContacts;
        /**
         * Copies of every other insert, in insertion order; it is static, so onCreate clears it
         * for each new provider.
         */
        static final List<ContentValues> data = new ArrayList<>();

        /**
         * Returns the column from the first data row with that MIME type, or null when none
         * matches; later rows of the same type are never read.
         */
        static String value(String mimeType, String column) {
            for (ContentValues v : data) {
                if (mimeType.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
                    return v.getAsString(column);
                }
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            // Static state would outlive a test, so each new provider instance resets it; without
            // this rawContacts would carry over.
            rawContacts = 0;
            data.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Raw contacts are only counted, not stored; the returned URI ends in the new id, e.g.
            // /raw_contacts/1 for the first.
            if (uri.getPath().startsWith("/raw_contacts")) {
                return ContentUris.withAppendedId(uri, ++rawContacts);
            }
            // Copying the values keeps later changes by the caller out of the stored row; the
            // returned id is the row's 1-based position in data.
            data.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // uri, projection, selection and sort are ignored, so every query returns all phone
            // rows with these four columns.
            String[] cols = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
            MatrixCursor cursor = new MatrixCursor(cols);
            for (ContentValues v : data) {
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
                    long raw = v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                    String name = null;
                    // Scans all rows for a name with the same raw contact id; with several matches
                    // the last one wins, and with none the name stays null.
                    for (ContentValues n : data) {
                        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(n.getAsString(ContactsContract.Data.MIMETYPE))
                                && n.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == raw) {
                            // GIVEN_NAME is returned as DISPLAY_NAME, so the cursor's display name
                            // is only the given name.
                            name = n.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                        }
                    }
                    // PHOTO_ID is always 0, and CONTACT_ID is the raw contact id.
                    cursor.addRow(new Object[]{name, v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER), 0, raw});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed, so a second save still finds the first contact.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
