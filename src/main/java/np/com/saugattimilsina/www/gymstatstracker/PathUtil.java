/*
 * Turns a content or file Uri, such as one from a document picker, into a file system path string,
 * or gives null when it cannot. Document Uris from the external storage, downloads and media
 * providers are first rewritten into a plain content Uri, for media with an _id selection. Content
 * Uris are then queried for the MediaStore DATA column, and file Uris give their path directly.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {

	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		String selection = null;
		String[] selectionArgs = null;
		// Document Uris (KITKAT, Android 4.4, and later) are resolved per provider
		if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				// An external storage document ID has the form volume:relative path, so split[1]
				// is the part below the storage root; "primary:folder/file" gives the root plus
				// "/folder/file".
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// The downloads document ID is parsed as a number; a non-numeric ID, as newer
				// devices give, cannot be resolved here and gives null.
				if (!id.matches("\\d+")) return null;
				// The numeric ID becomes the row ID on the public downloads content Uri, which the
				// DATA query below then looks up.
				uri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];

				// For image, video or audio, the query runs on that collection, filtered by the
				// row ID that follows the colon.
				if ("image".equals(type)) {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				selection = "_id=?";
				selectionArgs = new String[]{
						split[1]
				};
			}
		}
		// Handles whatever Uri is left after the rewrites above, whether it came in as a document
		// Uri or not.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {
					MediaStore.Images.Media.DATA
			};
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver()
						.query(uri, projection, selection, selectionArgs, null);
				// Any failure here, including a null cursor or a missing DATA column, lands in the
				// empty catch and the method returns null; the finally closes the cursor on every
				// path.
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {}
			finally {
				if (cursor != null) cursor.close();
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}
	/**
	 * The three checks compare the Uri's authority with fixed provider names, and getPath uses
	 * them to choose its rewrite.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
}
