package com.drasarex.scale;

/**
 * The drawer's "Upload" item. Nothing in the app says more than its name, so it opens the user's
 * saved videos (the creations screen), the ones there are to upload.
 */
public class UploadActivity extends CreationActivity {
}
