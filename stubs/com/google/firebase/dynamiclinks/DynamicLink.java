// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (not served here), with the member names
// the app calls: Builder a(Uri) sets the deep link, a(String) the link domain; SocialMetaTagParameters.Builder
// a(String) the title, b(String) the description. The long link carries them as Firebase's query parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Builds the long link as a URI, with builder calls appending query parameters or setting its
 * authority, then hands it to FirebaseDynamicLinks.shorten for a short link.
 */
public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private final FirebaseDynamicLinks links;
        private final Uri.Builder longLink = new Uri.Builder().scheme("https").path("/");

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder a(Uri link) {
            longLink.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder a(String domain) {
            longLink.authority(domain);
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            longLink.appendQueryParameter("amv", String.valueOf(parameters.minimumVersion));
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            longLink.appendQueryParameter("st", parameters.title)
                    .appendQueryParameter("sd", parameters.description)
                    .appendQueryParameter("si", parameters.imageUrl.toString());
            return this;
        }

        /**
         * Unlike Firebase, which asks its link service over the network and completes the task
         * later, this stub computes the short link locally and returns an already completed task.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri shortLink = links.shorten(longLink.build());
            return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                @Override
                public Uri a() {
                    return shortLink;
                }

                @Override
                public Uri b() {
                    return shortLink.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }

    public static final class AndroidParameters {

        final int minimumVersion;

        AndroidParameters(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {

            private int minimumVersion;

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(minimumVersion);
            }
        }
    }

    public static final class SocialMetaTagParameters {

        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {

            private String title;
            private String description;
            private Uri imageUrl;

            public Builder a(String title) {
                this.title = title;
                return this;
            }

            public Builder b(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
