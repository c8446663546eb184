package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.pelvenor.fragment.HomeFragment;
import com.pelvenor.fragment.PostVehicleFragment;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.LoginDataSet;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register a company account and a customer account, and the forms' rules. */
public class RegistrationTest extends AppTestBase {

    @Test
    public void companyRegistrationLogsInAndOpensPostVehicleForm() {
        String email = uniqueEmail();
        CompanyActivity company = registerCompany(email);

        LoginDataSet.UserData user = login(email);
        assertEquals("truck_transporter", user.getRole());
        assertEquals("Omar Haddad", user.getUsername());
        MainActivity main = next(company);
        Bundle datas = main.getIntent().getBundleExtra("datas");
        assertEquals(user.getUserid(), datas.getString("userid"));
        assertEquals("truck_transporter", datas.getString("role"));
        assertEquals("", Preferences.getPreference(main, "userid"));
        assertTrue(container(main) instanceof PostVehicleFragment);
        assertEquals("2", container(main).getArguments().getString("status"));
        assertEquals("Post vehicle", main.textViewname.getText().toString());
    }

    @Test
    public void customerRegistrationLogsInAndStoresSession() {
        String email = uniqueEmail();
        CostomerActivity customer = form(R.id.ll_costomer_account);
        fill(customer, R.id.edt_first_name, "Lina", R.id.edt_last_name, "Saad", R.id.edt_phone, "0502223344",
                R.id.edt_email, email, R.id.edt_password, PASSWORD);

        click(customer.findViewById(R.id.tv_submit));
        await(customer::isFinishing);

        LoginDataSet.UserData user = login(email);
        assertEquals("subscriber", user.getRole());
        MainActivity main = next(customer);
        assertEquals(user.getUserid(), Preferences.getPreference(main, "userid"));
        assertEquals("subscriber", Preferences.getPreference(main, "role"));
        assertEquals("Lina", Preferences.getPreference(main, "first_name"));
        assertTrue(container(main) instanceof HomeFragment);
    }

    @Test
    public void companyFormChecksInOrderAndRefusesTakenEmail() {
        String taken = register("user", "Sara", "Ali");
        CompanyActivity company = form(R.id.ll_company_account);

        fillInOrder(company,
                "Enter first name", R.id.edt_first_name, "Omar",
                "Enter last name", R.id.edt_last_name, "Haddad",
                "Enter contact no.", R.id.edt_phone, "0501112233",
                "Enter company name", R.id.edt_company_name, "Haddad Cargo",
                "Enter company address", R.id.edt_company_address, "Sharjah",
                "Enter email", R.id.edt_email, "omar.mail.test",
                "Enter valid email", R.id.edt_email, taken,
                "Enter password", R.id.edt_password, PASSWORD);
        refused(company, taken);
    }

    @Test
    public void customerFormChecksInOrderAndRefusesTakenEmail() {
        String taken = register("transpoter", "Sara", "Ali");
        CostomerActivity customer = form(R.id.ll_costomer_account);

        fillInOrder(customer,
                "Enter first name", R.id.edt_first_name, "Lina",
                "Enter last name", R.id.edt_last_name, "Saad",
                "Enter contact no.", R.id.edt_phone, "0502223344",
                "Enter email", R.id.edt_email, "lina.mail.test",
                "Enter valid email", R.id.edt_email, taken,
                "Enter password", R.id.edt_password, PASSWORD);
        refused(customer, taken);
    }

    /** Registers a company through the app's form, from the launcher; returns the form once it has finished. */
    static CompanyActivity registerCompany(String email) {
        CompanyActivity company = form(R.id.ll_company_account);
        fill(company, R.id.edt_first_name, "Omar", R.id.edt_last_name, "Haddad", R.id.edt_phone, "0501112233",
                R.id.edt_company_name, "Haddad Cargo", R.id.edt_company_address, "Sharjah",
                R.id.edt_email, email, R.id.edt_password, PASSWORD);
        click(company.findViewById(R.id.tv_submit));
        await(company::isFinishing);
        return company;
    }

    /** From the launcher: the login's register link, then the chosen account type. */
    private static <T extends Activity> T form(int choice) {
        Activity login = start();
        click(login.findViewById(R.id.tv_register));
        Activity selection = next(login);
        click(selection.findViewById(choice));
        return next(selection);
    }

    private static void fill(Activity form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Submits, expects the check's message, fills its field, and so on for each check in turn. */
    private static void fillInOrder(Activity form, Object... messagesIdsTexts) {
        for (int i = 0; i < messagesIdsTexts.length; i += 3) {
            click(form.findViewById(R.id.tv_submit));
            assertEquals(messagesIdsTexts[i], ShadowToast.getTextOfLatestToast());
            fill(form, messagesIdsTexts[i + 1], messagesIdsTexts[i + 2]);
        }
    }

    /** Submits an email already registered: the server's refusal shows and the first account stays. */
    private static void refused(Activity form, String taken) {
        String role = login(taken).getRole();
        click(form.findViewById(R.id.tv_submit));
        await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("", Preferences.getPreference(form, "userid"));
        assertEquals(role, login(taken).getRole());
        assertEquals("Sara", login(taken).getFirst_name());
    }
}
