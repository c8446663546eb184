/*
 * Robolectric tests for the screens that MainActivity's drawer opens for a guest. screen() opens
 * the drawer without animation, taps a row and waits until the expected fragment is resumed, then
 * returns its view. assertRowsOpenPages walks that view for clickable rows and taps each one. Each
 * must open a PageViewActivity whose title matches the row's label and whose HTML is distinct. The
 * contact test sends the form once per missing field, then sends it in full and checks that every
 * field is cleared.
 */
package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvenor.fragment.AboutUsFragment;
import com.pelvenor.fragment.ContactUSFragment;
import com.pelvenor.fragment.HowToUseFragment;
import com.pelvenor.fragment.PackagesFragment;
import com.pelvenor.fragment.VehicleFragment;
import com.pelvenor.globle.LoadSystems;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The drawer's page screens, reached as a guest. */
public class PagesTest extends AppTestBase {

    @Test
    public void vehicleTypesAndAboutUsRowsOpenTheirPages() {
        MainActivity main = guest();
        // The counts are the numbers of clickable views that collectRows finds on each screen: 20
        // vehicle types and 3 about-us rows.
        assertRowsOpenPages(main, screen(main, R.id.ll_vehicle, VehicleFragment.class), 20);
        assertRowsOpenPages(main, screen(main, R.id.ll_about_us, AboutUsFragment.class), 3);
    }

    @Test
    public void howToUseLoadsItsPageWithoutToolbar() {
        View page = screen(guest(), R.id.ll_howtouse, HowToUseFragment.class);

        assertEquals(View.GONE, page.findViewById(R.id.rl_toolbar).getVisibility());
        ShadowWebView.LoadData loaded = shadowOf((WebView) page.findViewById(R.id.wb_page)).getLastLoadData();
        assertEquals("text/html", loaded.mimeType);
        // The expected image tag includes the space after the opening quote, because it must match
        // the loaded HTML text exactly.
        assertTrue(loaded.data, loaded.data.contains("<img src=\" " + new LoadSystems(null).systemloadsTX() + "about/3.jpg\""));
    }

    @Test
    public void packagesSignUpLinksOpenCompanyRegistration() {
        MainActivity main = guest();
        View packages = screen(main, R.id.ll_packages, PackagesFragment.class);

        click(packages.findViewById(R.id.tv_singup1));
        // getNextStartedActivity only takes the recorded intent without building the activity. It
        // also removes that intent, so the next(main) below sees the second link's intent.
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("1", second.getStringExtra("call"));

        click(packages.findViewById(R.id.tv_singup0));
        // next() builds each activity in turn. The login screen finishes at once when "call" is
        // "1" and forwards to SelectionActivity, which finishes and forwards to CompanyActivity.
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity && login.isFinishing());
        Activity selection = next(login);
        assertTrue(selection instanceof SelectionActivity && selection.isFinishing());
        assertEquals("1", selection.getIntent().getStringExtra("call"));
        assertTrue(next(selection) instanceof CompanyActivity);
    }

    @Test
    public void contactFormChecksInOrderThenSendsAndClears() {
        MainActivity main = guest();
        View form = screen(main, R.id.ll_contactus, ContactUSFragment.class);

        // Each send() shows which check fails first: name, email present, email valid, subject,
        // then message.
        assertEquals("Enter Name", send(form));
        type(form, R.id.edt_name, "Ali Hassan");
        assertEquals("Enter email", send(form));
        type(form, R.id.edt_email, "ali.mail.test");
        assertEquals("Enter valid email", send(form));
        type(form, R.id.edt_email, uniqueEmail());
        assertEquals("Enter subject", send(form));
        type(form, R.id.edt_subject, "Trucks to Oman");
        assertEquals("Enter your message", send(form));
        type(form, R.id.edt_your_message, "Do you have lowbeds?");

        // The full form is clicked directly rather than through send(), because its toast comes
        // only with the server reply.
        click(form.findViewById(R.id.tv_send));
        await(() -> "Thank you, your message was received".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.edt_name, R.id.edt_email, R.id.edt_subject, R.id.edt_your_message}) {
            assertEquals("", ((EditText) form.findViewById(id)).getText().toString());
        }

        type(form, R.id.edt_name, "Ali Hassan");
        type(form, R.id.edt_email, uniqueEmail());
        type(form, R.id.edt_subject, "Trucks to Oman");
        type(form, R.id.edt_your_message, "And flatbeds?");
        // A second complete message is sent, and the screen is left before the reply through the
        // base class's leaveBeforeReply.
        leaveBeforeReply(main, form.findViewById(R.id.tv_send)::performClick);
    }

    private static MainActivity guest() {
        LoginActivity login = (LoginActivity) start();
        click(login.findViewById(R.id.tv_guest_customer));
        return next(login);
    }

    /** Opens the drawer, taps the row and returns the view of the screen it shows. */
    private static View screen(MainActivity main, int rowId, Class<? extends Fragment> type) {
        // The drawer view is the parent of the drawer fragment's view. Opening it without
        // animation makes its rows clickable right away.
        View drawerView = (View) main.findViewById(R.id.fragment_drawer).getParent();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(drawerView, false);
        click(main.findViewById(rowId));
        // The fragment must be both of the expected type and resumed, so that getView() below
        // returns its laid-out view.
        await(() -> type.isInstance(container(main))
                && container(main).isResumed());
        return container(main).getView();
    }

    /** Taps every row of the screen: each opens the page viewer with its own title and HTML. */
    private static void assertRowsOpenPages(MainActivity main, View screen, int count) {
        // Rows are collected depth-first, so their order follows the layout.
        List<View> rows = new ArrayList<>();
        collectRows(screen, rows);
        assertEquals(count, rows.size());
        String images = "<img src=\" " + new LoadSystems(null).systemloadsTX();
        // Each page's HTML goes into a set, and the size check after the loop proves that no two
        // rows load the same page.
        Set<String> pages = new HashSet<>();
        for (View row : rows) {
            click(row);
            PageViewActivity page = next(main);
            // A row's label is the row itself when it is a TextView; otherwise it is the row's
            // first child.
            TextView label = row instanceof TextView ? (TextView) row : (TextView) ((ViewGroup) row).getChildAt(0);
            assertEquals(label.getText().toString(), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            String html = shadowOf((WebView) page.findViewById(R.id.wb_page)).getLastLoadData().data;
            assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains(images));
            pages.add(html);
        }
        assertEquals(count, pages.size());
    }

    private static void collectRows(View view, List<View> rows) {
        // A view with a click listener counts as one row and its children are not searched. For
        // example, a clickable layout holding a TextView yields a single row. Views without a
        // listener are searched only when they are groups.
        if (view.hasOnClickListeners()) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String send(View form) {
        // Resetting first makes the latest toast null when the click shows none, instead of
        // returning an older toast.
        ShadowToast.reset();
        click(form.findViewById(R.id.tv_send));
        return ShadowToast.getTextOfLatestToast();
    }
}
