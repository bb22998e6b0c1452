package app.font;

import android.graphics.Typeface;

import app.camera.ColorMath;

import app.view.ViewDebounce;

// Класс обратных вызов для отслеживания обновления типографики
public final class FontCallbackDelegate extends ColorMath {

    public final AdbProxyHolder state; // Состояние макета
    public final ViewDebounce callback;    // Вызовы обратного вызова

    public FontCallbackDelegate(AdbProxyHolder state, ViewDebounce callback) {
        this.state = state;
        this.callback = callback;
    }

    // Уведомляет о том, что шрифты недоступны
    @Override
    public final void onFontRetrievalFailed(int reason) {
        // fontResolved is set before forwarding, so the callback already sees it set, even on
        // failure.
        this.state.fontResolved = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    // Уведомляет, что шрифт загружен
    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // Обновляем состояние макета
        this.state.font = Typeface.create(typeface, this.state.textStyle);
        // The font is rebuilt with the layout's textStyle first. The callback gets that derived
        // font, not the raw one, with synchronous passed as false.
        this.state.fontResolved = true;
        // Уведомляет владельца
        this.callback.onFontRetrieved(this.state.font, false);
    }
}
