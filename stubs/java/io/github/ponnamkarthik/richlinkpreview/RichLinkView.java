/*
 * Stand-in for richlinkpreview's RichLinkView (io.github.ponnamkarthik.richlinkpreview, not served
 * here): a preview card for a link. setLink reads the page over HTTP on a background thread, takes
 * the title, description, image and url from its meta tags (Open Graph first, then the plain
 * ones), shows them and calls back on the main thread.
 */
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavio.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichLinkView extends LinearLayout {

    private static final Pattern META_TAG = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    private static final Pattern TITLE_TAG = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static final int MAX_PAGE_BYTES = 512 * 1024;
    private static final int TIMEOUT_MS = 15000;

    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvUrl;
    private MetaData metaData;
    private int lastRequest;

    public RichLinkView(Context context) {
        this(context, null);
    }

    public RichLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * No click handling is set up here, unlike the library's RichLinkView, which by default opens
     * the link in a browser when the card is tapped.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.stub_rich_link_view, this);
        ivImage = findViewById(R.id.stub_link_image);
        tvTitle = findViewById(R.id.stub_link_title);
        tvDescription = findViewById(R.id.stub_link_description);
        tvUrl = findViewById(R.id.stub_link_url);
    }

    /** What the last page read held; null while it is being read or when it could not be. */
    public MetaData getMetaData() {
        return metaData;
    }

    /** Reads the page at url; only the latest call's result is shown and reported. */
    public void setLink(final String url, final ViewListener listener) {
        final int request = ++lastRequest;
        metaData = null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final MetaData data = readMetaData(url);
                    final Bitmap image = data.getImageUrl() != null ? readImage(data.getImageUrl()) : null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request == lastRequest) {
                                show(data, image);
                                listener.onSuccess(true);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request == lastRequest) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void show(MetaData data, Bitmap image) {
        metaData = data;
        tvTitle.setText(data.getTitle());
        tvDescription.setText(data.getDescription());
        tvDescription.setVisibility(data.getDescription() != null ? View.VISIBLE : View.GONE);
        tvUrl.setText(data.getUrl());
        ivImage.setImageBitmap(image);
        ivImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
    }

    private static MetaData readMetaData(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + link);
            }
            String html = readText(connection.getInputStream(), connection.getContentType());
            // Relative image paths are taken against the page's address after redirects.
            URL pageUrl = connection.getURL();

            Map<String, String> meta = new HashMap<>();
            Matcher tag = META_TAG.matcher(html);
            while (tag.find()) {
                String key = null;
                String content = null;
                Matcher attribute = ATTRIBUTE.matcher(tag.group());
                while (attribute.find()) {
                    String name = attribute.group(1).toLowerCase(Locale.ROOT);
                    String value = attribute.group(2) != null ? attribute.group(2)
                            : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                    if (name.equals("property") || name.equals("name")) {
                        key = value.toLowerCase(Locale.ROOT);
                    } else if (name.equals("content")) {
                        content = value;
                    }
                }
                if (key != null && content != null && !meta.containsKey(key)) {
                    meta.put(key, content);
                }
            }
            Matcher title = TITLE_TAG.matcher(html);

            String ogUrl = first(meta.get("og:url"));
            String image = first(meta.get("og:image"), meta.get("twitter:image"));
            return new MetaData(
                    ogUrl != null ? ogUrl : link,
                    first(meta.get("og:title"), meta.get("twitter:title"), title.find() ? title.group(1) : null),
                    first(meta.get("og:description"), meta.get("description"), meta.get("twitter:description")),
                    image != null ? new URL(pageUrl, image).toString() : null);
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in, String contentType) throws IOException {
        Charset charset = Charset.forName("UTF-8");
        Matcher matcher = CHARSET.matcher(contentType != null ? contentType : "");
        if (matcher.find() && Charset.isSupported(matcher.group(1))) {
            charset = Charset.forName(matcher.group(1));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while (out.size() < MAX_PAGE_BYTES && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), charset);
    }

    /** The page's image; the preview goes without one when it can't be read. */
    private static Bitmap readImage(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The first value that has text, with HTML entities decoded and outer blanks trimmed. */
    private static String first(String... values) {
        for (String value : values) {
            if (value != null) {
                String text = Html.fromHtml(value).toString().trim();
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
