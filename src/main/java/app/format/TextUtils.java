/*
 * Static text helpers for receipt layout, keeping no state: padding and alignment through
 * String.format widths, word wrapping, line indenting, regex splitting and group collection, and
 * turning ISO or /Date(n)/ timestamps into day/month/year hour:minute text. The layout helpers
 * build on each other: formatCell and alignPadding take their widths from paddingFor and their
 * spaces from spaces, which pads an empty string through padLeft, and wrapText cuts text at the
 * points findWrapPoint picks. Date failures are logged through the given Logger and give null.
 */
package app.format;

import android.util.Log;

import app.table.Alignment;
import app.table.ColumnConfig;

import logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextUtils {

	/**
	 * Right-aligns in a field of length characters, e.g. "ab" with 5 gives "   ab"; longer text
	 * comes back unchanged, not cut.
	 */
	public static String padLeft(String text, final int length) {
		return String.format(rightAlignFormat(length), text);
	}

	public static String padRight(String text, final int length) {
		return String.format(leftAlignFormat(length), text);
	}

	public static String spaces(int i) {
		return padLeft("", i);
	}

	public static String leftAlignFormat(final int length) {
		return length == 0 ? "%1$s" : "%1$-" + length + "s";
	}

	public static String rightAlignFormat(final int length) {
		return length == 0 ? "%1$s" : "%1$" + length + "s";
	}

	public static String joinAligned(String original, Alignment alignment,
			String toAppend) {
		if (alignment != Alignment.LEFT) {
			return original + toAppend;
		}
		return toAppend;
	}

	public static String parseDate(String content, Logger log) {
		String parsedDate;
		if (content.contains("Date(")) {
			// Convert the MS date format to dd/MM/yyyy HH:mm format
			parsedDate = parseMsDate(content, log);
		} else {
			// Convert the ISO date format to dd/MM/yyyy HH:mm format
			parsedDate = parseIsoDate(content, log);
		}
		return parsedDate;
	}

	public static String parseIsoDate(String content, Logger log) {
		// 'Z' is matched as a literal letter, so only the UTC zone set below makes the input read
		// as UTC; the output uses the default zone, and unparsable input gives a logged error and
		// null.
		DateFormat originalFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String formattedDate = null;

		try {
			Date dateTime = originalFormat.parse(content);
			formattedDate = targetFormat.format(dateTime);
		} catch (ParseException e) {
			log.log(Log.ERROR, TextUtils.class.getSimpleName(),
					"Unable to parse the ISO date.");
		}
		return formattedDate;
	}

	public static String parseMsDate(String content, Logger log) {
		Pattern pattern = Pattern.compile("/Date\\((\\d+)\\)/");
		Matcher matcher = pattern.matcher(content);

		// Only the first /Date(digits)/ counts, its digits read as epoch milliseconds; a run too
		// long for a long makes parseLong throw NumberFormatException, which is not caught here.
		if (matcher.find()) {
			String dateAsMillis = matcher.group(1);
			long timeInMillis = Long.parseLong(dateAsMillis);

			TimeZone timeZone = TimeZone.getDefault();
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(timeZone);
			calendar.setTimeInMillis(timeInMillis);

			return dateFormat.format(calendar.getTime());
		}
		log.log(Log.ERROR, TextUtils.class.getSimpleName(),
				"Unable to parse the provided format to date.");
		return null;
	}

	/**
	 * Edits the list in place: the first line gets prefix and suffix before it, later lines length
	 * spaces; blank lines are skipped, so a blank first line leaves no line prefixed.
	 */
	public static void indentLines(List content, String prefix, int length,
			String suffix) {
		for (int i = 0; i < content.size(); i++) {
			String line = (String) content.get(i);
			if (line.trim().isEmpty()) {
				continue;
			}

			if (i == 0) {
				line = prefixWith(line, prefix, suffix);
			} else {
				line = spaces(length) + line;
			}
			content.set(i, line);
		}
	}

	public static String alignPadding(String updated, int length,
			Alignment alignment) {
		int padding = paddingFor(updated, alignment, length);
		return padding > 0 ? spaces(padding) : "";
	}

	public static int paddingFor(String original, Alignment alignment, int length) {
		final int offset = original.length();
		final int padding;
		switch (alignment) {
		case CENTER:
			// Width 20 and 6 characters of text: CENTER gives 7 spaces and RIGHT 14; text as wide
			// as the field or wider gets 1 space either way, LEFT and other values none.
			padding = length - offset > 0 ? (length - offset) / 2 : 1;
			break;
		case RIGHT:
			padding = Math.max(length - original.length(), 1);
			break;
		default:
			padding = 0;
		}
		return padding;
	}

	public static List splitText(String splitString, String pattern) {
		String[] result = splitString.split(pattern);

		List matchList = new ArrayList(Arrays.asList(result));

		return matchList;
	}

	public static List findAllGroups(String inputData, String regexForRowPad) {

		List matchList = new ArrayList();

		String regex;
		// Blank input gives an empty list before the regex is compiled; the regex needs a group 1,
		// as group(1) is read on each match.
		if( Boolean.TRUE.equals(isBlank(inputData) ) ){
			return matchList;
		}else {
			regex = regexForRowPad;
		}

		Pattern myPattern = Pattern.compile(regex);
		Matcher myMatcher = myPattern.matcher(inputData);
		while (myMatcher.find()) {
			String match = " ";
			if(Boolean.FALSE.equals(isBlank(myMatcher.group(1)))){
				match = myMatcher.group(1);
			}
			if(!match.trim().isEmpty()){
				matchList.add( myMatcher.group(1) );
			}
		}

		return matchList;
	}

	public static List wrapText(String aContent, int length) {
		List content = new ArrayList();
		String finalContent = aContent;
		String subContent = "";
		if ( aContent.length() <= length) {
			// No need to split, return the original content
			content.add(finalContent);
		} else {

			// Each pass first drops the piece taken last time, by subContent's untrimmed length,
			// then picks the next. Width 8: "hello world foo" gives "hello", then " world foo"
			// gives " world", then " foo", stored trimmed as hello, world, foo.
			while (finalContent.length() > length) {
				int startIdx = subContent.length();
				int endIdx = finalContent.length();

				finalContent = finalContent.substring(startIdx, endIdx);
				subContent = findWrapPoint(finalContent, length);
				if(!subContent.trim().isEmpty()){
					content.add(subContent.trim());
				}

			}
		}
		return content;
	}

	public static String findWrapPoint(String anInput, int length) {
		String outString = anInput;
		// Cuts back to the last space until the text fits, or to length characters when there is
		// no space; text whose last space is its first character comes back whole, even if longer.
		if (length < anInput.length()
				&& anInput.lastIndexOf(" ") != 0) {
			if (!anInput.contains(" ")) {
				outString = findWrapPoint(anInput.substring(0, length), length);
			} else {
				outString = findWrapPoint(
						anInput.substring(0, anInput.lastIndexOf(" ")),
						length);
			}
		}
		return outString;
	}

	public static Boolean isBlank( String content ){

		if( null == content || content.trim().isEmpty() ){
			return true;
		}else{
			return false;
		}
	}

	public static String prefixWith(String aOriginal, String prefix,
			String space) {
		return prefix + space + aOriginal;
	}

	public static String formatCell(String content, ColumnConfig config) {
		int padding = paddingFor(content, config.getAlignment(),
				config.getWidth()) + config.getPaddingStart();
		// Width 20, text "abc" aligned RIGHT and paddingStart 2 give padding 19; with flags 30,
		// offsetValue is 10, so a CENTER vertical alignment puts 29 spaces before the text and
		// RIGHT 39.
		int offsetValue = config.getFlags() / 3;
		String paddedString;
		switch (config.getVerticalAlignment()) {
		case LEFT:
			paddedString = spaces(padding) + content;
			break;
		case CENTER:

			paddedString = spaces(offsetValue + padding) + content;
			break;
		case RIGHT:

			paddedString = spaces(offsetValue
					* 2
					+ padding) + content;

			break;
		default:
			paddedString = spaces(padding) + content;
			break;

		}
		return paddedString;
	}

}
