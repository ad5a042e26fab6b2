/*
 * Deletes a file by path; gives false for a null path or a failed delete.
 */
package com.brirolin.base.toolkit

import java.io.File

object FileUtil {

    @JvmStatic
    fun delete(path: String?): Boolean = path != null && File(path).delete()
}
