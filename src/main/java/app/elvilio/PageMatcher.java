/*
 * Predicate over Function0 values: k casts its argument to Function0 and answers whether it is the
 * very PageReader instance given at construction, compared by reference rather than equals. Every
 * caseIndex gives that same test, and an argument that is not a Function0 fails the cast.
 */
package app.elvilio;

public final class PageMatcher implements O5.b_2 {
    public final int caseIndex;
    public final PageReader reader;

    public PageMatcher(PageReader pageReader, int caseIndex) {
        this.caseIndex = caseIndex;
        this.reader = pageReader;
    }

    @Override
    public final Object k(Object obj) {
        int caseIndex = this.caseIndex;
        kotlin.jvm.functions.Function0 candidate = (kotlin.jvm.functions.Function0) obj;
        switch (caseIndex) {
            case 0:
                return Boolean.valueOf(candidate == this.reader);
            case 1:
                return Boolean.valueOf(candidate == this.reader);
            case 2:
                return Boolean.valueOf(candidate == this.reader);
            default:
                return Boolean.valueOf(candidate == this.reader);
        }
    }
}
