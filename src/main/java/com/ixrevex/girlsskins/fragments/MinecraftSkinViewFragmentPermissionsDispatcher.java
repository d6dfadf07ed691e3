/*
 * Runs the fragment's two save actions behind a runtime check for permission to write to external
 * storage. Each WithPermissionCheck method calls the save directly when the permission is held.
 * Otherwise it shows the fragment's rationale dialog when the system asks for one, or else
 * requests the permission under a request code unique to that action. The system's answer must be
 * passed in through onRequestPermissionsResult, which uses that code to resume the matching save
 * or to show the denied or never-ask message. The request objects hold the fragment weakly, so a
 * pending rationale dialog does not keep it alive.
 */
package com.ixrevex.girlsskins.fragments;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MinecraftSkinViewFragmentPermissionsDispatcher {

    /**
     * Each action has its own code so onRequestPermissionsResult can tell which save to resume,
     * even though both ask for the same permission.
     */
    private static final int REQUEST_SAVETOGALLERY = 0;

    private static final int REQUEST_SAVETOGAME = 1;

    private static final String[] PERMISSION_SAVETOGALLERY = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSION_SAVETOGAME = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MinecraftSkinViewFragmentPermissionsDispatcher() {
    }

    static void saveToGameWithPermissionCheck(MinecraftSkinViewFragment target) {
        // The held-permission check runs against the hosting activity, while the rationale check
        // and the request go through the fragment, so the answer comes back to the fragment's
        // onRequestPermissionsResult.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVETOGAME)) {
            target.saveToGame();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGAME)) {
                target.showRationaleForWriting(new MinecraftSkinViewFragmentSaveToGamePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SAVETOGAME, REQUEST_SAVETOGAME);
            }
        }
    }

    static void saveToGalleryWithPermissionCheck(MinecraftSkinViewFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVETOGALLERY)) {
            target.saveToGallery();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
                target.showRationaleForWriting(new MinecraftSkinViewFragmentSaveToGalleryPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
            }
        }
    }

    /**
     * A denial where the rationale flag is now false is read as the user having chosen not to be
     * asked again; a denial with the flag still true gets the plain denied toast. Codes other than
     * 0 and 1 fall through untouched.
     */
    static void onRequestPermissionsResult(MinecraftSkinViewFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVETOGALLERY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveToGallery();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
                        target.showNeverAskForWriting();
                    } else {
                        target.showDeniedForWriting();
                    }
                }
                break;
            case REQUEST_SAVETOGAME:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveToGame();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGAME)) {
                        target.showNeverAskForWriting();
                    } else {
                        target.showDeniedForWriting();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class MinecraftSkinViewFragmentSaveToGalleryPermissionRequest implements PermissionRequest {
        private final WeakReference<MinecraftSkinViewFragment> weakTarget;

        private MinecraftSkinViewFragmentSaveToGalleryPermissionRequest(MinecraftSkinViewFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // The fragment may be gone by the time the user answers the dialog; the answer is then
            // dropped.
            MinecraftSkinViewFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
        }

        @Override
        public void cancel() {
            MinecraftSkinViewFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriting();
        }
    }

    private static final class MinecraftSkinViewFragmentSaveToGamePermissionRequest implements PermissionRequest {
        /**
         * Works like the gallery request but resumes with the game request code, so the result
         * leads to saveToGame.
         */
        private final WeakReference<MinecraftSkinViewFragment> weakTarget;

        private MinecraftSkinViewFragmentSaveToGamePermissionRequest(MinecraftSkinViewFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MinecraftSkinViewFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SAVETOGAME, REQUEST_SAVETOGAME);
        }

        @Override
        public void cancel() {
            MinecraftSkinViewFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriting();
        }
    }
}
