/*
 * Lets the user choose a company or a customer account, starting CompanyActivity or
 * CostomerActivity for a result under request code 1001. A RESULT_OK from either child finishes
 * this screen too. When the "call" extra is "1", it opens CompanyActivity directly and finishes
 * itself on its first resume.
 */
package com.pelvenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class SelectionActivity extends Activity {

    LinearLayout ll_company_account, ll_costomer_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_layout);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_img);
        init();
    }

    private void init() {
        ll_company_account = findViewById(R.id.ll_company_account);
        ll_company_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both children use request code 1001, so onActivityResult cannot tell which one
                // replied and treats them the same.
                startActivityForResult(new Intent(SelectionActivity.this, CompanyActivity.class), 1001);
            }
        });
        ll_costomer_account = findViewById(R.id.ll_costomer_account);
        ll_costomer_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SelectionActivity.this, CostomerActivity.class), 1001);
            }
        });

        // Only the value "1" (ignoring case) skips the choice; any other "call" value shows both
        // options as usual.
        if (getIntent().hasExtra("call") && getIntent().getStringExtra("call").equalsIgnoreCase("1")) {
            startActivityForResult(new Intent(SelectionActivity.this, CompanyActivity.class), 1001);
        }
    }

    @Override
    protected void onResume() {
        // The check repeats the one in init, so this screen finishes right after starting
        // CompanyActivity and is not kept to handle that child's result.
        if (getIntent().hasExtra("call") && getIntent().getStringExtra("call").equalsIgnoreCase("1")) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SelectionActivity", "onActivityResult(), called , requestCode: " + requestCode + ", resultCode" + resultCode);
        // Only RESULT_OK acts, by finishing this screen as well; RESULT_CANCELED and other codes
        // leave the choices showing.
        if (requestCode == 1001) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.i("SelectionActivity", "RESULT_OK");
                    finish();
                    break;
                case RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
