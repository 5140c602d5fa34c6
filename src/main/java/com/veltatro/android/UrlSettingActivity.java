/*
 * Settings screen that switches, at run time, the service addresses held in the ApiUrlConfig
 * singleton: the main apiUrl together with channelCode, generalApiUrl with its apiSuffix, and the
 * park hostUrl. Each button writes the singleton fields directly, mirrors the new value into a
 * label, and for the main and taxi groups repaints the button highlight. Nothing in this class
 * persists the choice.
 */
package com.veltatro.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.util.StringUtils;

public class UrlSettingActivity extends BaseActivity implements View.OnClickListener{
    TextView currentUrlView;
    TextView testUrlView;
    TextView produceUrlView;
    TextView baoleiUrlView;
    TextView parkUrlView;
    TextView taxiUrlView;
    TextView taxiTestView;
    private EditText urlEditText;
    TextView taxiTest1View;
    TextView taxiProduceView;
    TextView parkProduceView;
    TextView parkTestView;
    TextView parkUatView;
    private boolean isEditing;

    @Override
    public void onClick(View view) {
        // Every case copies the value it stores into the matching label.
        switch (view.getId()){
            case R.id.test_url:
                // The three preset main addresses each come with their own channelCode, which
                // MiutripApplication exposes to the rest of the app.
                MiutripApplication.channelCode ="408";
                ApiUrlConfig.getInstance().apiUrl = "http://192.168.0.101:80/api/";
                currentUrlView.setText("http://192.168.0.101:80/api/");
                updateApiHighlight();
                break;
            case R.id.produce_url:
                MiutripApplication.channelCode ="1222";
                ApiUrlConfig.getInstance().apiUrl = "http://203.0.113.10/api/";
                currentUrlView.setText("http://203.0.113.10/api/");
                updateApiHighlight();
                break;
            case R.id.baolei_url:
                MiutripApplication.channelCode ="1153";
                ApiUrlConfig.getInstance().apiUrl = "http://203.0.113.11/api/";
                currentUrlView.setText("http://203.0.113.11/api/");
                updateApiHighlight();
                break;
            case R.id.btn_edit:
                // A typed address is applied only when it is non-empty after trimming, and unlike
                // the presets it leaves channelCode as it was; a blank box changes nothing.
                if(!StringUtils.isEmpty(urlEditText.getText().toString().trim())) {
                    // apiUrl takes the trimmed text exactly as typed; no format check is made
                    // here.
                    ApiUrlConfig.getInstance().apiUrl = urlEditText.getText().toString().trim();
                    currentUrlView.setText(urlEditText.getText().toString().trim());
                    updateApiHighlight();
                }
                break;

            case R.id.taxi_test:
                // Taxi presets set generalApiUrl together with apiSuffix; the two test presets
                // share one suffix value while the production preset clears it to empty.
                ApiUrlConfig.getInstance().generalApiUrl = "http://203.0.113.12:8080/api-general/";
                ApiUrlConfig.getInstance().apiSuffix = "TAXI_API_KEY_PLACEHOLDER";
                taxiUrlView.setText("http://203.0.113.12:8080/api-general/");
                updateTaxiHighlight();
                break;
            case R.id.taxi_test1:
                ApiUrlConfig.getInstance().generalApiUrl = "http://203.0.113.13:8080/api-general/";
                ApiUrlConfig.getInstance().apiSuffix = "TAXI_API_KEY_PLACEHOLDER";
                taxiUrlView.setText("http://203.0.113.13:8080/api-general/");
                updateTaxiHighlight();
                break;
            case R.id.taxi_produce:
                ApiUrlConfig.getInstance().generalApiUrl = "http://partner.api.example/api-general/";
                ApiUrlConfig.getInstance().apiSuffix = "";
                taxiUrlView.setText("http://partner.api.example/api-general/");
                updateTaxiHighlight();
                break;
            case R.id.park_produce:
                // Park presets change only hostUrl and its label; this group has no highlight.
                ApiUrlConfig.getInstance().hostUrl = "http://203.0.113.10/";
                parkUrlView.setText("http://203.0.113.10/");
                break;
            case R.id.park_test:
                ApiUrlConfig.getInstance().hostUrl = "http://192.168.0.101:80/";
                parkUrlView.setText("http://192.168.0.101:80/");
                break;
            case R.id.park_uat:
                ApiUrlConfig.getInstance().hostUrl = "http://203.0.113.11/";
                parkUrlView.setText("http://203.0.113.11/");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up and listeners attached one by one; the labels must exist before the
        // current config is copied into them below.
        setContentView(com.veltatro.android.R.layout.urlsetting_layout);
        currentUrlView = (TextView)findViewById(com.veltatro.android.R.id.url);
        testUrlView = (TextView)findViewById(com.veltatro.android.R.id.test_url);
        testUrlView.setOnClickListener(this);
        produceUrlView = (TextView)findViewById(com.veltatro.android.R.id.produce_url);
        produceUrlView.setOnClickListener(this);
        baoleiUrlView = (TextView) findViewById(R.id.baolei_url);
        baoleiUrlView.setOnClickListener(this);
        urlEditText = (EditText)findViewById(R.id.edit_url);
        findViewById(R.id.btn_edit).setOnClickListener(this);

        taxiUrlView = (TextView)findViewById(R.id.taxi_url);
        taxiTestView = (TextView)findViewById(R.id.taxi_test);
        taxiTestView.setOnClickListener(this);
        taxiTest1View = (TextView)findViewById(R.id.taxi_test1);
        taxiTest1View.setOnClickListener(this);
        taxiProduceView = (TextView)findViewById(R.id.taxi_produce);
        parkUrlView = (TextView)findViewById(R.id.park_url);
        taxiProduceView.setOnClickListener(this);

        // Labels start with whatever ApiUrlConfig already holds, so reopening the screen shows the
        // last choice.
        currentUrlView.setText(ApiUrlConfig.getInstance().apiUrl);
        taxiUrlView.setText(ApiUrlConfig.getInstance().generalApiUrl);
        parkUrlView.setText(ApiUrlConfig.getInstance().hostUrl);

        parkProduceView = (TextView)findViewById(R.id.park_produce);
        parkProduceView.setOnClickListener(this);
        parkTestView = (TextView)findViewById(R.id.park_test);
        parkTestView.setOnClickListener(this);
        parkUatView = (TextView)findViewById(R.id.park_uat);
        parkUatView.setOnClickListener(this);

        // Highlights are computed last, after every button view they recolor has been found.
        updateApiHighlight();
        updateTaxiHighlight();
    }

    /**
     * Each branch asks whether the current apiUrl occurs inside a fixed address, so an exact match
     * or any part of it qualifies; the first match turns one button blue and the other two white.
     * Example: after the test button sets apiUrl to its address, the first branch matches and only
     * test is blue. If no branch matches, as with most typed addresses, colors stay as they were.
     */
    public void updateApiHighlight(){
        if("http://192.168.0.101:80/api/".contains(ApiUrlConfig.getInstance().apiUrl)){
            testUrlView.setBackgroundColor(getResources().getColor(R.color.blue));
            produceUrlView.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrlView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        else if("http://api.acmego.example/api/".contains(ApiUrlConfig.getInstance().apiUrl)){
            testUrlView.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrlView.setBackgroundColor(getResources().getColor(R.color.blue));
            baoleiUrlView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        else if("http://203.0.113.14/api/".contains(ApiUrlConfig.getInstance().apiUrl)) {
            testUrlView.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrlView.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrlView.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Same substring test as updateApiHighlight, applied to generalApiUrl and the three taxi
     * buttons; with no match the previous colors remain.
     */
    public void updateTaxiHighlight(){
        if("http://203.0.113.12:8080/api-general/".contains(ApiUrlConfig.getInstance().generalApiUrl)){
            taxiTestView.setBackgroundColor(getResources().getColor(R.color.blue));
            taxiTest1View.setBackgroundColor(getResources().getColor(R.color.white));
            taxiProduceView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        else if("http://203.0.113.13:8080/api-general/".contains(ApiUrlConfig.getInstance().generalApiUrl)){
            taxiTestView.setBackgroundColor(getResources().getColor(R.color.white));
            taxiTest1View.setBackgroundColor(getResources().getColor(R.color.blue));
            taxiProduceView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        else if("http://partner.api.example/api-general/".contains(ApiUrlConfig.getInstance().generalApiUrl)) {
            taxiTestView.setBackgroundColor(getResources().getColor(R.color.white));
            taxiTest1View.setBackgroundColor(getResources().getColor(R.color.white));
            taxiProduceView.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }
}
