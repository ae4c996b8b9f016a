/*
 * Static helpers for URL strings, phone and SMS input, member counts and view inflation. The URL
 * helpers cut strings with indexOf and substring rather than a URL parser. getHost isolates the
 * host, getBaseDomain keeps its last two labels, and getScheme and replaceHttp read the text
 * before the first colon through Scheme. extractUrl checks characters and dot placement, reusing
 * validTLD for the final segment. No state is shared between calls.
 */
package com.example.hmo.bns.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.PatternsCompat;

import com.example.hmo.bns.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Returns true only if every check below passes; a dot at index 0 makes it return false.
	 */
	public static boolean extractUrl(String domain) {
    	boolean success = true;
    	Pattern pattern = Pattern.compile("[^a-z0-9/.]", Pattern.CASE_INSENSITIVE);
    	Matcher matcher = pattern.matcher(domain);
    	// Position of the final dot, which the checks below treat as the start of the top-level
    	// domain; "example.com" gives 7 and passes every check.
    	int TLDIndex = domain.lastIndexOf(".");
    	
    	if (matcher.find()) { // domain doesn't contain special characters	
    		success = false;
    	}
    	else if (TLDIndex == -1) { // domain contains a dot
    		success = false;
    	}
    	else if (TLDIndex == 0 || domain.charAt(TLDIndex-1) == '.') { // there are not two dots before the TLD	
    		success = false;
    	}
    	else if (TLDIndex == domain.length() - 1) {
    		// A trailing dot, as in "example.", leaves an empty last segment.
    		success = false;
    	}
    	else if (!validTLD(domain.substring(TLDIndex))) { // last two chars create a valid TLD	
    		success = false;
    	}

    	return success;
    }
	
	public static String getBaseDomain(String url) {
		
	    String host = getHost(url);

	    int startIndex = 0;
	    int nextIndex = host.indexOf('.');
	    int lastIndex = host.lastIndexOf('.');
	    
	    while (nextIndex < lastIndex) {
	        startIndex = nextIndex + 1;
	        nextIndex = host.indexOf('.', startIndex);
	    }
	    // startIndex stays 0 when the host has at most one dot, so the whole host comes back.
	    if (startIndex > 0) {
	        return host.substring(startIndex);
	    } else {
	        return host;
	    }
	}
	
	public static String getDomain(String url) {
		if(url == null || url.isEmpty() || url.equals("null")) {
			return "";
		}
		else {
			url = url.substring(url.indexOf(":")+3); // Delete protocol
		
			// Drops just one trailing slash, giving "site.org/news".
			if (url.contains("/") && url.charAt(url.length()-1) == '/') { // if we are in a directory
				int lastIndexOf = url.lastIndexOf("/");
				url = url.substring(0, lastIndexOf);
			}
		}
		
		return url;
	}
	
	public static String replaceHttp(String url) { // Checking if it's possible to replace http by https
		if(url == null || url.isEmpty() || url.equals("null")) {
			return "";
		} else {
			String domain = url.substring(0, url.lastIndexOf("/"));
			String scheme = domain.substring(0, domain.indexOf(":"));

			// Is it possible to replace the http
			if (scheme.equals(Scheme.HTTP.toString())) {
				url = Scheme.HTTPS.toString() + url.substring(scheme.length());
			}

			return url;
		}
	}
	
	public static String getFullLink(String domain, String link) {

		if (link.startsWith("/")) return domain + link;
		else return link;
	}
	
	public static String getHost(String url) {
	  if (url == null || url.length() == 0) {
	      return "";
	  }

	  int doubleslash = url.indexOf("//");
	  if (doubleslash == -1) {
	      doubleslash = 0;
	  } else {
	      doubleslash += 2;
	  }

	  int end = url.indexOf('/', doubleslash);
	  end = end >= 0 ? end : url.length();

	  int port = url.indexOf(':', doubleslash);
	  end = (port > 0 && port < end) ? port : end;

	  return url.substring(doubleslash, end);
	}
	
	public static Scheme getScheme(String url) { 
            
		if (url == null || url.isEmpty() || url.equals("null")) {
			return Scheme.NON;
		} else {
			
			String domain = url.substring(0, url.lastIndexOf("/"));
			String scheme = domain.substring(0, domain.indexOf(":"));
			// fromString compares case-sensitively, so "HTTPS" and "ftp" both map to NON.
			return Scheme.fromString(scheme);
		}
	}
	
	@SafeVarargs	
	public static<E> List<E> of(E... elements) {	
	    // Copies into an ArrayList, so unlike the fixed-size Arrays.asList view, the result can
	    // grow.
	    return new ArrayList<>(Arrays.asList(elements));	
	}

	public static boolean isValidPhoneNumber(String phoneNumber, String countryCode) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// countryCode is the region assumed for numbers without a leading plus sign.
			PhoneNumber number = phoneUtil.parse(phoneNumber, countryCode);
			return phoneUtil.isValidNumber(number);
		} catch (NumberParseException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean validTLD(String TLD) {
    	Pattern pattern = Pattern.compile("[^a-z0-9/.]", Pattern.CASE_INSENSITIVE);
    	Matcher matcher = pattern.matcher(TLD);
    	return !matcher.find();
    }

	public static boolean isValidUrl(String url) {
		// matches() needs the whole string to be a web URL, so surrounding text fails.
		return PatternsCompat.WEB_URL.matcher(url).matches();
	}

	public static boolean isValidSmsCode(String code) {
		// The code usually has 6 digits
		return code.length() == 6 && code.matches("\\d+");
	}

	public static String showNumber(Context context, long number) {
		String peopleMessage = context.getString(R.string.text_member);
		// Only counts above one take the plural, so 0 and 1 share the singular text.
		if (number > 1) peopleMessage = context.getString(R.string.text_members);

		String inK = context.getString(R.string.text_k);
		String inM = context.getString(R.string.text_m);

		if (number >= 1000000) { // Number in millions
			// Shows at most one decimal and drops a zero one: 2,000,000 gives "2".
			DecimalFormat decimalFormat = new DecimalFormat("##.#");

			return decimalFormat.format(number / 1000000.0) + inM + " " + peopleMessage;
		} else if (number >= 1000) { // Number in thousands
			DecimalFormat decimalFormat = new DecimalFormat("##.#");

			// 1540 gives "1.5"; 999,999 rounds to "1000" with the thousands suffix.
			return decimalFormat.format(number / 1000.0) + inK + " " + peopleMessage;
		} else { // Small number
			return number + " " + peopleMessage;
		}
	}

	/**
	 * Inflate a view with a given id
	 * @param group the viewGroup where it's in
	 * @param viewId the id of the view
	 * @return the inflated view
	 */
	public static View getView(ViewGroup group, int viewId) {
		// With attachToRoot false, the view gets the group's layout parameters, but the caller
		// must add it.
		return LayoutInflater.from(group.getContext()).inflate(viewId,

				group, false);
	}
}
