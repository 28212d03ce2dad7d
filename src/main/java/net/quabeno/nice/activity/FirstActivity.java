/*
 * Start screen offering login or registration, where the registration screen is chosen from the
 * registerChannel string resource.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.reg_survey.QuestionnaireOne;

public class FirstActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_view_layout);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the network check each time the screen comes back to the foreground, not only on
        // creation.
        chkNetConnect();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_first_activity:
                Intent login = new Intent(FirstActivity.this, LoginActivity.class);
                // canBack is passed as true to LoginActivity.
                login.putExtra("canBack", true);
                startActivity(login);
                break;
            case R.id.btn_register_first_activity:
                String type = getString(R.string.registerChannel);
                // Only the values "30" and "34" start a screen; any other registerChannel value
                // makes the register button do nothing.
                if ("30".equals(type)) {
                    startActivity(new Intent(this, QuestionnaireOne.class));
                } else if ("34".equals(type)) {
                    startActivity(new Intent(this, RegisterLossWeightActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
