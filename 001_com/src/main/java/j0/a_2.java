/*
 * Implements f_2 for File to File: a returns a new b_2 built from the given file, ignoring width,
 * height and options, and b accepts every file.
 */
package j0;

import androidx.annotation.NonNull;

import java.io.File;

import w.e_2;
import w.f_2;

import y.u_2;

public class a_2 implements f_2<File, File> {
    @Override
    public u_2<File> a(@NonNull File model, int width, int height, @NonNull e_2 options) {
        return new b_2(model);
    }

    @Override
    public boolean b(@NonNull File model, @NonNull e_2 options) {
        return true;
    }
}
