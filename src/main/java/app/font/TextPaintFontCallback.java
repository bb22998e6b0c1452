package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

// Класс обратных вызов для отслеживания обновления типографики
public final class TextPaintFontCallback extends TextAppearanceFontCallback {

    public final TextAppearance state; // Состояние макета
    public final Context context;  // Контекст приложения
    public final TextPaint paint;  // Стили текста
    public final TextAppearanceFontCallback callback;    // Вызовы обратного вызова

    public TextPaintFontCallback(
            TextAppearance state,
            Context context,
            TextPaint paint,
            TextAppearanceFontCallback callback
    ) {
        this.state = state;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    // Уведомляет о том, что шрифты недоступны
    @Override
    public final void onFontRetrievalFailed(int reason) {
        // On failure the paint keeps its current typeface, and only the callback is told.
        this.callback.onFontRetrievalFailed(reason);
    }

    // Уведомляет, что шрифт загружен
    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        // The paint is updated before the callback runs, so the callback already sees the new
        // typeface on it.
        this.state.updateTextPaintMeasureState(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
