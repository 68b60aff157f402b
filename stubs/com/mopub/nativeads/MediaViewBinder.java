/* Stand-in for MoPub: MediaViewBinder, a ViewBinder for video ads (media layout and image ids are not kept: no media here). */
package com.mopub.nativeads;

public class MediaViewBinder extends ViewBinder {

    public static class Builder {
        private final MediaViewBinder binder = new MediaViewBinder();

        public Builder(int layoutId) {
            binder.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        /**
         * The sponsored text id is dropped, where MoPub's binder fills that view.
         */
        public Builder sponsoredTextId(int id) {
            return this;
        }

        public MediaViewBinder build() {
            return binder;
        }
    }
}
