package com.lanmedor.camera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity;
import com.lanmedor.ai.ui.fragment.AutoCreateLoopFragment;
import com.lanmedor.ai.ui.fragment.RetryWithPromptLoopFragment;
import com.lanmedor.core.R;
import com.lanmedor.core.common.Utility;
import com.lanmedor.core.core.enums.CommunityType;
import com.lanmedor.core.core.interfaces.ResponseListener;
import com.lanmedor.core.data.model.CategoryModel;
import com.lanmedor.core.data.model.CommunityModel;
import com.lanmedor.core.data.model.SubCategoryModel;
import com.lanmedor.core.data.remote.webservices.BaseAPIService;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity;
import com.lanmedor.ui.ui.activity.ContactsSyncActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The camera module's screen for making a loop. Here it hosts the AI auto-create loop flow
 * ("isAutoCreate" = true) in its own container, and in AI preview mode ("isAiPreview" = true) it
 * hands over to AutoVideoPreviewActivity and closes.
 */
public class CameraNewActivity extends AppCompatEmbedActivity {
    private static final String KEY_CONTAINER_ID = "containerId";

    private int containerId;
    private AutoCreateLoopFragment autoCreateLoopFragment;
    private RetryWithPromptLoopFragment retryWithPromptLoopFragment;
    private CommunityModel communityModel;
    private CommunityType communityType;
    private SubCategoryModel selectedTopic;
    private CategoryModel selectedCategory;
    private ArrayList<Object> selectedContacts = new ArrayList<>();
    private String loopAIDesc = "";
    private View details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isAiPreview", false)) {
            openAiPreview(intent);
            return;
        }

        // The id is kept across re-creation so restored fragments find their container again.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // The loop details sit in the container under the flow's fragments until they are generated.
        details = getLayoutInflater().inflate(R.layout.layout_ai_generated_details, container, false);
        container.addView(details);
        details.findViewById(R.id.btnRetryWithPrompt).setOnClickListener(v -> {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) navigator.openRetryWithPromptLoopFragment(this, containerId);
        });
        setContentView(container);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backManage();
            }
        });

        Serializable community = intent.getSerializableExtra("community_model");
        if (community instanceof CommunityModel) {
            communityModel = (CommunityModel) community;
            for (CommunityType type : CommunityType.values()) {
                if (Objects.equals(type.getValue(), communityModel.getType())) {
                    communityType = type;
                }
            }
        }

        if (savedInstanceState == null && intent.getBooleanExtra("isAutoCreate", false)) {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) {
                // opened straight into auto-create: the flow shows close, not back
                navigator.openAutoCreateLoopFragment(this, containerId, false);
            }
        }
    }

    /** Passes the generated video on to AutoVideoPreviewActivity under the keys it reads. */
    private void openAiPreview(Intent intent) {
        Intent preview = new Intent(this, AutoVideoPreviewActivity.class);
        preview.putExtra("count", intent.getIntExtra("count", 0));
        preview.putExtra("isFromCreate", intent.getBooleanExtra("isFromCreate", false));
        preview.putExtra("trackingId", intent.getStringExtra("trackingId"));
        preview.putExtra("community", intent.getSerializableExtra("community_model"));
        preview.putExtra("loop", intent.getSerializableExtra("loop"));
        preview.putExtra("message", intent.getSerializableExtra("message"));
        AppCompatEmbedActivity.Companion.startActivity(this, preview, true);
        finish();
        overridePendingTransition(0, 0);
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

    /**
     * Sends what the flow has collected to the backend's loop generation (POST loop/generate):
     * community, category, topic, the picked contacts and the loop prompt (when set), then shows
     * the generated loop name and description.
     */
    public void generateLoopDetails() {
        JSONObject body = new JSONObject();
        try {
            if (communityModel != null) body.put("community_id", communityModel.getCommunityId());
            if (selectedCategory != null) {
                body.put("category_id", selectedCategory.getEntityId());
                body.put("category", selectedCategory.getTitle());
            }
            if (selectedTopic != null) {
                body.put("topic_id", selectedTopic.getTopicId());
                body.put("topic", selectedTopic.getTopic());
            }
            body.put("contacts", ContactsSyncActivity.toJson(selectedContacts));
            if (!TextUtils.isEmpty(loopAIDesc)) body.put("description", loopAIDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BaseAPIService(this, "loop/generate", Utility.getRequestBody(body.toString()), true,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            showLoopDetails(data.optString("name"), data.optString("description"));
                        } catch (JSONException e) {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(CameraNewActivity.this, R.string.sm_wr, Toast.LENGTH_SHORT).show();
                    }
                }, "POST", true);
    }

    /** Shows the generated loop details over the flow; a finished retry prompt is closed first. */
    private void showLoopDetails(String name, String description) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && "retry-with-prompt".equals(fm.getBackStackEntryAt(count - 1).getName())) fm.popBackStack();
        ((TextView) details.findViewById(R.id.tvGeneratedName)).setText(name);
        ((TextView) details.findViewById(R.id.tvGeneratedDesc)).setText(description);
        details.setVisibility(View.VISIBLE);
        details.bringToFront();
    }

    public void setLoopAIDesc(String loopAIDesc) {
        this.loopAIDesc = loopAIDesc;
    }

    public AutoCreateLoopFragment getAutoCreateLoopFragment() {
        return autoCreateLoopFragment;
    }

    public void setAutoCreateLoopFragment(AutoCreateLoopFragment autoCreateLoopFragment) {
        this.autoCreateLoopFragment = autoCreateLoopFragment;
    }

    public RetryWithPromptLoopFragment getRetryWithPromptLoopFragment() {
        return retryWithPromptLoopFragment;
    }

    public void setRetryWithPromptLoopFragment(RetryWithPromptLoopFragment retryWithPromptLoopFragment) {
        this.retryWithPromptLoopFragment = retryWithPromptLoopFragment;
    }

    public CommunityModel getCommunityModel() {
        return communityModel;
    }

    public CommunityType getCommunityType() {
        return communityType;
    }

    public SubCategoryModel getSelectedTopic() {
        return selectedTopic;
    }

    public void setSelectedTopic(SubCategoryModel selectedTopic) {
        this.selectedTopic = selectedTopic;
    }

    public CategoryModel getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(CategoryModel selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public ArrayList<Object> getSelectedContacts() {
        return selectedContacts;
    }

    public void setSelectedContacts(ArrayList<Object> selectedContacts) {
        this.selectedContacts = selectedContacts != null ? selectedContacts : new ArrayList<>();
    }
}
