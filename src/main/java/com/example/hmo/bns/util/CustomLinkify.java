/*
 * Runs Linkify's web-address matcher over a throwaway SpannableString and collects the URLSpans it
 * adds; the given text is not changed, and a text with no links gives an empty list.
 */
package com.example.hmo.bns.util;

import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.ArrayList;
import java.util.List;

public class CustomLinkify {

    /**
     * The web links in a text, in order, as Linkify finds them: a link without a scheme gets
     * "http://", so "example.com" gives "http://example.com".
     */
    public static List<String> getLinks(String text) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        List<String> links = new ArrayList<>();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) links.add(span.getURL());
        return links;
    }
}
