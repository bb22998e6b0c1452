package app.ui.actions;

import java.util.regex.Pattern;

public final class ApiKeyMasker {
    /** Hides the apiKey query value so the URL can be logged. */
    public static final String maskApiKey(ApiKeyMasker companion, String url) {
        String string;
        // A null url returns "<blank>" without running the pattern.
        if (url == null || kotlin.text.StringsKt.isBlank(url)) {
            string = "<blank>";
        } else {
            Pattern pattern = Pattern.compile("apiKey=[^&]*");
            // Every apiKey value is masked, up to the next '&'. For example, "a?apiKey=xyz&b=1"
            // becomes "a?apiKey=<masked>&b=1". The match is case-sensitive.
            String replaceFirst = pattern.matcher(url).replaceAll("apiKey=<masked>");
            string = replaceFirst;
        }
        return string;
    }
}
