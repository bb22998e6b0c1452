/*
 * Names a document inside a Storage Access Framework tree by pairing the tree URI with a
 * slash-separated path. It derives child paths, the parent, the last name and the document URI
 * from that pair. The document URI is built by appending path directly to the tree's document id.
 * Deletion goes through DocumentsContract and treats a missing document as already deleted.
 */
package app.elvilio;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

public final class DocumentPath {
    public final Uri treeUri;
    public final String path;

    public DocumentPath(Uri uri, String path) {
        P5.i_2.e(path, "path");
        this.treeUri = uri;
        this.path = path;
    }

    public final DocumentPath appendSegments(String... parts) {
        // Joins the parts with slashes after the current path; for example, path "/a" with parts
        // "b" and "c" becomes "/a/b/c".
        return new DocumentPath(this.treeUri, this.path + "/" + kotlin.collections.ArraysKt.joinToString(parts, "/", "", "", -1, "...", null));
    }

    public final String getName() {
        String str = this.path;
        if (!P5.i_2.a(str, "/")) {
            // Returns the text after the last slash, so "/a/b" gives "b".
            return (String) kotlin.collections.CollectionsKt.last(kotlin.text.StringsKt.split(str, new String[]{"/"}, false, 0));
        }
        return "/";
    }

    public final void deleteDocument(ContentResolver resolver) {
        try {
            DocumentsContract.deleteDocument(resolver, getDocumentUri());
        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            // Only a wrapped FileNotFoundException is swallowed.
            if (message != null ? !kotlin.text.StringsKt.startsWith(message, "FileNotFoundException", false) : true) {
                throw e;
            }
        } catch (FileNotFoundException e) {
            // The document is already gone.
        }
    }

    public final DocumentPath getParent() {
        DocumentPath documentPath = this;
        String str = documentPath.path;
        // Drops the last segment, so "/a/b" becomes "/a"; the root "/" is its own parent.
        return kotlin.jvm.internal.Intrinsics.areEqual(str, "/") ? this : new DocumentPath(documentPath.treeUri, kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.dropLast(kotlin.text.StringsKt.split(str, new String[]{"/"}, false, 0), 1), "/", "", "", -1, "...", null));
    }

    public final Uri getDocumentUri() {
        Uri uri = this.treeUri;
        // The path is appended as is: tree id "primary:Docs" with path "/x" gives document id
        // "primary:Docs/x".
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri) + this.path);
        P5.i_2.d(documentUri, "buildDocumentUriUsingTree(...)");
        return documentUri;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DocumentPath)) {
            return false;
        }
        DocumentPath documentPath = (DocumentPath) o;
        return P5.i_2.a(this.treeUri, documentPath.treeUri) && P5.i_2.a(this.path, documentPath.path);
    }

    public final int hashCode() {
        // Computed as treeUri hash * 31 + path hash, over the same two fields that equals
        // compares.
        return this.path.hashCode() + (this.treeUri.hashCode() * 31);
    }

    public final String toString() {
        // Prints the built document URI rather than the two fields.
        String uriString = getDocumentUri().toString();
        P5.i_2.d(uriString, "toString(...)");
        return uriString;
    }
}
