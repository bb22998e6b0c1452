package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.view.ViewDebounce;

// Класс обратных вызов для отслеживания обновления типографики
public final class TextPaintFontCallback extends ViewDebounce {

    public final AdbProxyHolder state; // Состояние макета
    public final Context context;  // Контекст приложения
    public final TextPaint paint;  // Стили текста
    public final ViewDebounce callback;    // Вызовы обратного вызова

    public TextPaintFontCallback(
            AdbProxyHolder state,
            Context context,
            TextPaint paint,
            ViewDebounce callback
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
        this.state.updateTextPaint(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
