/*
 * Receives the outcome of a font load and applies a typeface to the TextTypefaceHelper held in
 * owner.value. On success it applies the retrieved typeface, and on failure it applies the
 * typeface given at construction. Both paths do nothing once cancelled is true, and refresh(false)
 * runs only when applyTypeface returns true.
 */
package app.font;

import app.transport.ObjectHolder;

import app.widget.TextTypefaceHelper;

import android.graphics.Typeface;

import app.view.ViewDebounce;

// Класс обратных вызовов для отслеживания обновления типографики
public final class FontLoadCallback extends ViewDebounce {

    public final ObjectHolder owner;    // Владелец, содержащий состояние
    public final Typeface typeface;    // Шрифт

    /**
     * Checked at the start of each callback, so setting it to true turns any later delivery into a
     * no-op.
     */
    public boolean cancelled;  // Обратные вызовы отменены

    public FontLoadCallback(ObjectHolder owner, Typeface typeface) {
        this.owner = owner;
        this.typeface = typeface;
    }

    // При ошибке загрузки применяется запасной шрифт
    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            TextTypefaceHelper state = (TextTypefaceHelper) owner.value;
            if (state.applyTypeface(this.typeface)) {
                state.refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        if (!this.cancelled) {
            TextTypefaceHelper state = (TextTypefaceHelper) owner.value;
            if (state.applyTypeface(typeface)) {
                state.refresh(false);
            }
        }
    }
}
