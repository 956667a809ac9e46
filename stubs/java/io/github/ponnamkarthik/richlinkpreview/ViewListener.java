/*
 * Stand-in for richlinkpreview's ViewListener (io.github.ponnamkarthik.richlinkpreview, not served
 * here): told on the main thread whether RichLinkView.setLink could read the page.
 */
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {
    void onSuccess(boolean status);

    void onError(Exception e);
}
