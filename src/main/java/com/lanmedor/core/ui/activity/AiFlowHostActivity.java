package com.lanmedor.core.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanmedor.core.R;
import com.lanmedor.core.common.Utility;
import com.lanmedor.core.core.interfaces.ResponseListener;
import com.lanmedor.core.data.remote.webservices.BaseAPIService;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host screen that shows an AI flow (its fragments, added through the registered AI navigator) in
 * its own container, generates details from what the flow collected and shows the generated name
 * and description with a "retry with a prompt" action. CreateCommunityActivity and CameraNewActivity
 * are such screens.
 */
public abstract class AiFlowHostActivity extends AppCompatEmbedActivity {
    private static final String KEY_CONTAINER_ID = "containerId";

    protected int containerId;
    private View details;

    /** Opens the flow's retry-with-prompt fragment into the container. */
    protected abstract void openRetryFragment(AiActivityNavigatorListener navigator, int containerId);

    /** Called with the generation's "data" object before its details are shown. */
    protected interface OnGenerated {
        void onGenerated(JSONObject data);
    }

    protected void setUpFlowContainer(Bundle savedInstanceState) {
        // The id is kept across re-creation so restored fragments find their container again.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // The details sit in the container under the flow's fragments until they are generated.
        details = getLayoutInflater().inflate(R.layout.layout_ai_generated_details, container, false);
        container.addView(details);
        details.findViewById(R.id.btnRetryWithPrompt).setOnClickListener(v -> {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) openRetryFragment(navigator, containerId);
        });
        setContentView(container);
        // A fragment opened while the details show (the retry prompt) is laid over them: the
        // fragment manager inserts its view after the other fragments' views, under the details.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (details.getVisibility() == View.VISIBLE) v.bringToFront();
            }
        }, false);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
    }

    /** What Back does: steps back through backManage(). */
    protected void onBack() {
        backManage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    /** Back steps out of the top fragment (e.g. the retry prompt); from the first one it closes. */
    public void backManage() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    /** POSTs the body to the backend's generation path and shows the generated name and description. */
    protected void generateDetails(String path, JSONObject body, OnGenerated onGenerated) {
        new BaseAPIService(this, path, Utility.getRequestBody(body.toString()), true,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            if (onGenerated != null) onGenerated.onGenerated(data);
                            showDetails(data.optString("name"), data.optString("description"));
                        } catch (JSONException e) {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(AiFlowHostActivity.this, R.string.sm_wr, Toast.LENGTH_SHORT).show();
                    }
                }, "POST", true);
    }

    /** Shows the generated details over the flow; a finished retry prompt is closed first. */
    private void showDetails(String name, String description) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && "retry-with-prompt".equals(fm.getBackStackEntryAt(count - 1).getName())) fm.popBackStack();
        ((TextView) details.findViewById(R.id.tvGeneratedName)).setText(name);
        ((TextView) details.findViewById(R.id.tvGeneratedDesc)).setText(description);
        details.setVisibility(View.VISIBLE);
        details.bringToFront();
    }
}
