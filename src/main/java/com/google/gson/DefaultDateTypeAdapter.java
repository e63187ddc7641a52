/*
 * Converts between Date values and JSON strings. Writing always uses the first DateFormat in the
 * list. Reading tries each format in order, then ISO 8601, and wraps the result in the requested
 * Date subtype. The formats list is shared state: writing and parsing lock on it, because
 * DateFormat instances keep mutable state.
 */
package com.google.gson;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DefaultDateTypeAdapter extends TypeAdapter<Date> {

  /**
   * Index 0 is always the US-locale format used by write and toString; later entries only widen
   * what read accepts.
   */
  private final List<DateFormat> formats = new ArrayList<DateFormat>();
  private final Class<? extends Date> dateType;

  /**
   * Instantiates this adapter.
   *
   * @param dateType the {@link Date} subclass to handle; must be {@link Date
   * java.util.Date}, {@link java.sql.Date java.sql.Date} or {@link
   * java.sql.Timestamp java.sql.Timestamp}
   */
  public DefaultDateTypeAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
    this.dateType = validateDateType(dateType);
    formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
    // The default-locale format is added only when it differs from US, avoiding a duplicate
    // attempt.
    if (!Locale.getDefault().equals(Locale.US)) {
      formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }
    // On Java 9 and later, a US format from PreJava9DateFormatProvider is added as one more
    // parsing fallback.
    if (com.google.gson.internal.JavaVersion.isJava9OrLater()) {
      formats.add(com.google.gson.internal.PreJava9DateFormatProvider.getUSDateTimeFormat(dateStyle, timeStyle));
    }
  }

  DefaultDateTypeAdapter(Class<? extends Date> dateType, String datePattern) {
    this.dateType = validateDateType(dateType);
    // The pattern constructor gets no Java 9 fallback, only the US and default-locale versions of
    // the pattern.
    formats.add(new SimpleDateFormat(datePattern, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      formats.add(new SimpleDateFormat(datePattern));
    }
  }

  private static Class<? extends Date> validateDateType(Class<? extends Date> dateType) {
    // Compared by identity, so subclasses of the three accepted types are rejected too.
    if (dateType != Date.class && dateType != java.sql.Date.class
        && dateType != Timestamp.class) {
      throw new IllegalArgumentException("Date type must be one of " + Date.class + ", "
          + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
    }
    return dateType;
  }

  // These methods need to be synchronized since JDK DateFormat classes are not thread-safe
  @Override public Date read(com.google.gson.stream.JsonReader in) throws IOException {
    if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    // Parsed to java.util.Date first; the subtypes are rebuilt from its milliseconds, e.g. new
    // Timestamp(date.getTime()).
    Date date = deserializeToDate(in.nextString());
    if (dateType == Date.class) {
      return date;
    } else if (dateType == Timestamp.class) {
      return new Timestamp(date.getTime());
    } else if (dateType == java.sql.Date.class) {
      return new java.sql.Date(date.getTime());
    } else {
      // Unreachable when dateType came through validateDateType.
      throw new AssertionError();
    }
  }

  @Override public void write(com.google.gson.stream.JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    synchronized (formats) {
      String dateFormatAsString = formats.get(0).format(value);
      out.value(dateFormatAsString);
    }
  }

  private Date deserializeToDate(String json) {
    synchronized (formats) {
      for (DateFormat format : formats) {
        try {
            // The first format whose parse succeeds wins; DateFormat.parse(String) may ignore
            // trailing text after a valid prefix.
            return format.parse(json);
        } catch (ParseException ignored) {
        }
      }
      try {
        return com.google.gson.internal.bind.util.ISO8601Utils.parse(json, new ParsePosition(0));
      } catch (ParseException e) {
        // The exception carries the raw input string, with the ISO failure as its cause.
        throw new JsonSyntaxException(json, e);
      }
    }
  }

  @Override public String toString() {
    DateFormat defaultFormat = formats.get(0);
    // Shows the pattern for pattern-based formats, otherwise only the format's class name.
    if (defaultFormat instanceof SimpleDateFormat) {
      return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ')';
    } else {
      return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ')';
    }
  }
}
