/*
 * Pairs a prompt type with an optional number and gives them value-based equals and hashCode.
 */
package app.auth;

public final class AuthPromptInfo {
    public final AuthPromptType type;
    public final Number formatArgument;

    public AuthPromptInfo(AuthPromptType type, Number number) {
        this.type = type;
        this.formatArgument = number;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthPromptInfo)) {
            return false;
        }
        AuthPromptInfo authPromptInfo = (AuthPromptInfo) other;
        if (this.type != authPromptInfo.type) {
            return false;
        }
        return P5.i_2.a(this.formatArgument, authPromptInfo.formatArgument);
    }

    public final int hashCode() {
        // Type must be non-null here; with a null argument the hash is type.hashCode() * 31 + 0.
        int result = this.type.hashCode();
        Number number = this.formatArgument;
        return (result * 31) + (number == null ? 0 : number.hashCode());
    }

    public final String toString() {
        // Prints the label IncognitoAuthPrompt, not this class's name, so search logs for that
        // label.
        return "IncognitoAuthPrompt(type=" + this.type + ", formatArgument=" + this.formatArgument + ')';
    }
}
