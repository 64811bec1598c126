/*
 * Holds the local voice-recording and video-upload state in SQLite. onCreate makes the three
 * tables on first open and onUpgrade does nothing, so the schema stays as version 1 built it. The
 * query and update methods fetch the database per call through getReadableDatabase or
 * getWritableDatabase instead of holding it. Voice master rows are read and updated by avatar id,
 * while a snippet's upload state is updated by its local file path, so that path is what
 * identifies a snippet across calls.
 */
package com.lanmedor.ui.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmedor.ui.data.model.AssetMetaDataModel;
import com.lanmedor.ui.data.model.AvatarAssetModel;

import java.util.ArrayList;

/**
 * The app's local database.
 * - avatar_voice_master: one row per avatar with the custom voice being recorded (name and phrase counts).
 * - avatar_voice_assets: the recorded voice snippets and their upload state
 *   (upload_status 0 pending, 1 uploading, 2 uploaded, 3 failed; asset_id and media_key once uploaded).
 * - video_uploads: videos being uploaded, by tracking id, with the same upload_status codes.
 */
public class QueryDataHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_data.db";
    /**
     * onUpgrade is empty, so raising this number leaves existing tables as they are.
     */
    private static final int DB_VERSION = 1;

    private static final String VOICE_MASTER = "avatar_voice_master";
    private static final String VOICE_ASSETS = "avatar_voice_assets";
    private static final String VIDEO_UPLOADS = "video_uploads";

    public QueryDataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // avatar_id is the key and both counts default to 0, so a row inserted with only a name
        // starts at 0 of 0 phrases.
        db.execSQL("CREATE TABLE " + VOICE_MASTER + " (avatar_id TEXT PRIMARY KEY, voice_name TEXT,"
                + " total_phrase_count INTEGER NOT NULL DEFAULT 0, recorded_phrase_count INTEGER NOT NULL DEFAULT 0)");
        // The autoincrement id grows with each insert, and queryAssets sorts by it to return
        // snippets in recording order.
        db.execSQL("CREATE TABLE " + VOICE_ASSETS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, avatar_id TEXT NOT NULL,"
                + " local_file_path TEXT NOT NULL, duration TEXT, upload_status INTEGER NOT NULL DEFAULT 0,"
                + " asset_id TEXT, media_key TEXT)");
        db.execSQL("CREATE TABLE " + VIDEO_UPLOADS + " (tracking_id TEXT PRIMARY KEY, upload_status INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** True while a video with this tracking id is waiting for or in upload. */
    public boolean checkIfTrackingIdUploadInProgress(String trackingId) {
        if (trackingId == null) return false;
        // Only status 0 or 1 counts; an uploaded or failed video, or a tracking id with no row,
        // gives false.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM " + VIDEO_UPLOADS
                + " WHERE tracking_id = ? AND upload_status IN (0, 1)", new String[]{trackingId}) > 0;
    }

    public void deleteFromAvatarVoiceMaster(String avatarId) {
        if (avatarId == null) return;
        // Removes only the master row; the avatar's snippets stay until deleteAvatarVoiceAssets is
        // called.
        getWritableDatabase().delete(VOICE_MASTER, "avatar_id = ?", new String[]{avatarId});
    }

    public void deleteAvatarVoiceAssets(String avatarId) {
        if (avatarId == null) return;
        getWritableDatabase().delete(VOICE_ASSETS, "avatar_id = ?", new String[]{avatarId});
    }

    /** Sets the upload state of the snippet at filePath (see the class comment for the codes). */
    public void updateAvatarVoiceUploadStatus(String filePath, int status, String assetId, String mediaKey) {
        ContentValues values = new ContentValues();
        values.put("upload_status", status);
        // A null assetId or mediaKey is stored as NULL, overwriting what an earlier call wrote.
        values.put("asset_id", assetId);
        values.put("media_key", mediaKey);
        // Updates every row with this path; when none matches, nothing changes.
        getWritableDatabase().update(VOICE_ASSETS, values, "local_file_path = ?", new String[]{filePath});
    }

    /** The custom voice being recorded for the avatar: name and phrase counts; null when there is none. */
    public AvatarAssetModel getCustomVoiceData(String avatarId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT voice_name, total_phrase_count, recorded_phrase_count FROM "
                + VOICE_MASTER + " WHERE avatar_id = ?", new String[]{avatarId})) {
            if (!c.moveToFirst()) return null;
            AvatarAssetModel voice = new AvatarAssetModel();
            // A NULL voice name becomes an empty string; the counts are NOT NULL, so getInt reads
            // them directly.
            voice.setAssetName(c.isNull(0) ? "" : c.getString(0));
            voice.setTotalPhraseCount(c.getInt(1));
            voice.setRecordedPhraseCount(c.getInt(2));
            return voice;
        }
    }

    public void insertAvatarVoiceName(String avatarId, String name) {
        ContentValues values = new ContentValues();
        values.put("avatar_id", avatarId);
        values.put("voice_name", name);
        // REPLACE deletes any existing row for the avatar before inserting, so a voice at 3 of 10
        // phrases restarts at 0 of 0.
        getWritableDatabase().insertWithOnConflict(VOICE_MASTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateAvatarVoiceName(String avatarId, String name) {
        ContentValues values = new ContentValues();
        values.put("voice_name", name);
        updateMaster(avatarId, values);
    }

    public void updateAvatarTotalPhraseCount(String avatarId, int count) {
        ContentValues values = new ContentValues();
        values.put("total_phrase_count", count);
        updateMaster(avatarId, values);
    }

    public void updateAvatarRecordedPhraseCount(String avatarId, int count) {
        ContentValues values = new ContentValues();
        values.put("recorded_phrase_count", count);
        updateMaster(avatarId, values);
    }

    private void updateMaster(String avatarId, ContentValues values) {
        // Only changes an existing row; for an avatar with no master row the change is dropped, as
        // nothing is inserted.
        getWritableDatabase().update(VOICE_MASTER, values, "avatar_id = ?", new String[]{avatarId});
    }

    /** Adds a recorded snippet (its localFilePath and metadata.duration) as pending upload. */
    public void insertAvatarVoiceAsset(AvatarAssetModel asset, String avatarId) {
        ContentValues values = new ContentValues();
        values.put("avatar_id", avatarId);
        values.put("local_file_path", asset.getLocalFilePath());
        // Duration is stored as NULL when the asset has no metadata.
        values.put("duration", asset.getMetadata() != null ? asset.getMetadata().getDuration() : null);
        values.put("upload_status", 0);
        getWritableDatabase().insert(VOICE_ASSETS, null, values);
    }

    /** Every snippet not yet uploaded: pending, being uploaded (still to wait for) or failed. */
    public ArrayList<AvatarAssetModel> getPendingOrFailedVoiceAssetsByAvatarId(String avatarId) {
        // Status 1 is included, so a snippet still uploading is returned along with pending and
        // failed ones.
        return queryAssets("avatar_id = ? AND upload_status IN (0, 1, 3)", avatarId);
    }

    public ArrayList<AvatarAssetModel> getSuccessfulVoiceAssetsByAvatarId(String avatarId) {
        // Status 2 only: snippets that uploaded and may carry asset_id and media_key.
        return queryAssets("avatar_id = ? AND upload_status = 2", avatarId);
    }

    /** Every snippet of the avatar, in recording order. */
    public ArrayList<AvatarAssetModel> getVoiceAssetsByAvatarId(String avatarId) {
        return queryAssets("avatar_id = ?", avatarId);
    }

    private ArrayList<AvatarAssetModel> queryAssets(String where, String avatarId) {
        ArrayList<AvatarAssetModel> list = new ArrayList<>();
        // A null avatar id returns an empty list without querying.
        if (avatarId == null) return list;
        try (Cursor c = getReadableDatabase().query(VOICE_ASSETS,
                new String[]{"local_file_path", "duration", "asset_id", "media_key"},
                where, new String[]{avatarId}, null, null, "id")) {
            while (c.moveToNext()) {
                AvatarAssetModel asset = new AvatarAssetModel();
                // The type is not stored; every snippet read back is marked voice.
                asset.setAssetType("voice");
                asset.setLocalFilePath(c.getString(0));
                // Metadata is always attached, with a null duration when the column is NULL.
                AssetMetaDataModel metadata = new AssetMetaDataModel();
                metadata.setDuration(c.getString(1));
                asset.setMetadata(metadata);
                asset.setAssetId(c.getString(2));
                asset.setMediaKey(c.getString(3));
                list.add(asset);
            }
        }
        return list;
    }
}
