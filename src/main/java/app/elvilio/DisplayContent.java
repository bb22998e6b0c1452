/*
 * Immutable value holding the text, flags and progress of one displayed item. It is built from a
 * seen bitmask, so a partial decode fails before any field is set. equals, hashCode and toString
 * all cover the same seven fields in declaration order.
 */
package app.elvilio;

import P5.Intrinsics;
import app.format.MessageFormatter;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

/** [DisplayContent] est ce qui doit être affiché à l'utilisateur. */
@Serializable
public final class DisplayContent {
  public static final SerializerProvider3 Companion = new SerializerProvider3();
  public final String title;
  public final String text;
  public final String subText;
  public final String tickerText;
  public final boolean showWhen;
  public final boolean usesChronometer;
  public final Progress progress;

  /**
   * Bits 0 to 6 of seen stand for the seven fields in order, and the mask 0x7f ignores any higher
   * bits. For example, seen 0x3f has progress absent, so it differs from 127 and throws through
   * throwMissingFieldException with DisplayContentSerializer's descriptor before any assignment.
   */
  public DisplayContent(int seen, String title, String text, String subText, String tickerText, boolean showWhen, boolean usesChronometer, Progress progress) {
    // les sept champs sont obligatoires
    if (127 != (seen & 0x7f)) {
      PluginExceptionsKt.throwMissingFieldException(seen, 127, DisplayContentSerializer.descriptor);
      throw null;
    }
    this.title = title;
    this.text = text;
    this.subText = subText;
    this.tickerText = tickerText;
    this.showWhen = showWhen;
    this.usesChronometer = usesChronometer;
    this.progress = progress;
  }

  /**
   * Compares the fields in declaration order and returns false at the first difference; the two
   * booleans are compared directly with !=.
   */
  @Override
  public final boolean equals(Object o2) {
    if (this == o2) {
      return true;
    }
    if (!(o2 instanceof DisplayContent)) {
      return false;
    }
    DisplayContent other = (DisplayContent) o2;
    if (!Intrinsics.a(this.title, other.title)) {
      return false;
    }
    if (!Intrinsics.a(this.text, other.text)) {
      return false;
    }
    if (!Intrinsics.a(this.subText, other.subText)) {
      return false;
    }
    if (!Intrinsics.a(this.tickerText, other.tickerText)) {
      return false;
    }
    if (this.showWhen != other.showWhen) {
      return false;
    }
    if (this.usesChronometer != other.usesChronometer) {
      return false;
    }
    if (!Intrinsics.a(this.progress, other.progress)) {
      return false;
    }
    return true;
  }

  /**
   * Folds the fields in the same order as equals with multiplier 31. A null string or null
   * progress contributes 0, and the two flags are mixed in through MessageFormatter.mixBoolean.
   */
  @Override
  public final int hashCode() {
    String title = this.title;
    int result = (title == null ? 0 : title.hashCode()) * 31;
    String text = this.text;
    int withText = (result + (text == null ? 0 : text.hashCode())) * 31;
    String subText = this.subText;
    int withSubText = (withText + (subText == null ? 0 : subText.hashCode())) * 31;
    String tickerText = this.tickerText;
    int withFlags = MessageFormatter.mixBoolean(MessageFormatter.mixBoolean((withSubText + (tickerText == null ? 0 : tickerText.hashCode())) * 31, 31, this.showWhen), 31, this.usesChronometer);
    Progress progress = this.progress;
    return withFlags + (progress != null ? progress.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "DisplayContent(title=" + this.title + ", text=" + this.text + ", subText=" + this.subText + ", tickerText=" + this.tickerText + ", showWhen=" + this.showWhen + ", usesChronometer=" + this.usesChronometer + ", progress=" + this.progress + ")";
  }
}
