package app.qrcode;

/** The companion object of WeChatQrDecoder: it holds nothing; the decoder's helpers are static. */
public final class WeChatQrDecoderCompanion {
}
