// Stand-in for the RichText library (com.zzhoujay.richtext): written from this app's calls;
// renders an HTML string into a TextView with Html (links clickable). Pictures in the HTML are
// not fetched, so the cache dir, tag, border and picture size settings are taken and ignored.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class RichText {

    public static void initCacheDir(Context context) {
    }

    public static RichTextConfigBuilder from(String source) {
        return new RichTextConfigBuilder(source);
    }

    public static class RichTextConfigBuilder {

        private final String source;

        RichTextConfigBuilder(String source) {
            this.source = source;
        }

        public RichTextConfigBuilder bind(Object tag) {
            return this;
        }

        public RichTextConfigBuilder showBorder(boolean showBorder) {
            return this;
        }

        public RichTextConfigBuilder size(int width, int height) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(HtmlCompat.fromHtml(source == null ? "" : source, HtmlCompat.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
