/*
 * Hosts the AI loop-creation flow in the camera module and holds the choices made along it.
 * onCreate takes one of two paths. In preview mode it forwards the launch extras to the preview
 * screen and finishes. Otherwise it sets up the flow container, reads the community from the
 * intent and, on a fresh start with "isAutoCreate", asks the AI navigator to open auto-create. The
 * accessors keep category, topic, contacts and prompt between steps, and generateLoopDetails packs
 * whatever is set into one request body.
 */
package com.lanmedor.camera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;


import com.lanmedor.ai.ui.activity.AutoVideoPreviewActivity;
import com.lanmedor.ai.ui.fragment.AutoCreateLoopFragment;
import com.lanmedor.ai.ui.fragment.RetryWithPromptLoopFragment;
import com.lanmedor.core.core.enums.CommunityType;
import com.lanmedor.core.data.model.CategoryModel;
import com.lanmedor.core.data.model.CommunityModel;
import com.lanmedor.core.data.model.SubCategoryModel;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.core.ui.activity.AiFlowHostActivity;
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
public class CameraNewActivity extends AiFlowHostActivity {
    /**
     * Both fragment references are assigned only through their setters below and stay null until
     * then.
     */
    private AutoCreateLoopFragment autoCreateLoopFragment;
    private RetryWithPromptLoopFragment retryWithPromptLoopFragment;
    /**
     * Filled in onCreate from the "community_model" extra. Both stay null when that extra is
     * absent or is not a CommunityModel, and communityType also stays null when no CommunityType
     * value matches.
     */
    private CommunityModel communityModel;
    private CommunityType communityType;
    private SubCategoryModel selectedTopic;
    private CategoryModel selectedCategory;
    /**
     * Starts as an empty list, and setSelectedContacts swaps null for a new empty list, so
     * generateLoopDetails always has a list to serialize under "contacts".
     */
    private ArrayList<Object> selectedContacts = new ArrayList<>();
    /**
     * Starts empty, so generateLoopDetails leaves out "description" until setLoopAIDesc stores a
     * non-empty text.
     */
    private String loopAIDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Preview mode returns before the flow container is set up, so this instance never opens a
        // flow fragment and only forwards extras.
        if (intent.getBooleanExtra("isAiPreview", false)) {
            openAiPreview(intent);
            return;
        }

        setUpFlowContainer(savedInstanceState);

        Serializable community = intent.getSerializableExtra("community_model");
        if (community instanceof CommunityModel) {
            communityModel = (CommunityModel) community;
            // Every constant is checked and the loop never breaks, so if two constants share the
            // community's type value, the one declared last wins. Objects.equals lets a null type
            // match only a null value.
            for (CommunityType type : CommunityType.values()) {
                if (Objects.equals(type.getValue(), communityModel.getType())) {
                    communityType = type;
                }
            }
        }

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment already shown, so opening it again here would stack a second copy. With no AI
        // navigator registered, the container stays empty.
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
        // Extras are copied one by one under the keys the preview reads, and "community_model" is
        // passed on as "community". Missing extras arrive as 0, false or null.
        Intent preview = new Intent(this, AutoVideoPreviewActivity.class);
        preview.putExtra("count", intent.getIntExtra("count", 0));
        preview.putExtra("isFromCreate", intent.getBooleanExtra("isFromCreate", false));
        preview.putExtra("trackingId", intent.getStringExtra("trackingId"));
        preview.putExtra("community", intent.getSerializableExtra("community_model"));
        preview.putExtra("loop", intent.getSerializableExtra("loop"));
        preview.putExtra("message", intent.getSerializableExtra("message"));
        AppCompatEmbedActivity.Companion.startActivity(this, preview, true);
        // finish followed by overridePendingTransition(0, 0) drops this screen with no transition
        // animation, so the handover looks like the preview opening directly.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Overrides the host's retry step so that the retry-with-prompt fragment opens in the
     * container id passed in.
     */
    @Override
    protected void openRetryFragment(AiActivityNavigatorListener navigator, int containerId) {
        navigator.openRetryWithPromptLoopFragment(this, containerId);
    }

    /** Back over the retry prompt is its Close (the fragment's backManage). */
    @Override
    protected void onBack() {
        // isAdded matters because the field can still point to a fragment that has since been
        // removed; in that case back goes to the activity's own backManage.
        if (retryWithPromptLoopFragment != null && retryWithPromptLoopFragment.isAdded()) {
            retryWithPromptLoopFragment.backManage();
        } else {
            backManage();
        }
    }

    /**
     * Sends what the flow has collected to the backend's loop generation (POST loop/generate):
     * community, category, topic, the picked contacts and the loop prompt (when set), then shows
     * the generated loop name and description.
     */
    public void generateLoopDetails() {
        // Each key is added only for what is set. Example: with a community and two contacts but
        // no category, topic or prompt, the body holds just community_id and contacts. A
        // JSONException part way skips the remaining puts, and the request still goes out with the
        // keys already added.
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
        generateDetails("loop/generate", body, null);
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
        // Passing null resets the selection to a new empty list rather than storing null.
        this.selectedContacts = selectedContacts != null ? selectedContacts : new ArrayList<>();
    }
}
