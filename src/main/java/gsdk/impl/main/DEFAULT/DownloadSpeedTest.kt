/*
 * Small string helpers test for "." and ":" and return false on null or empty input, alongside an
 * int to dotted address formatter.
 */
package gsdk.impl.main.DEFAULT

class DownloadSpeedTest {
    companion object {
        const val DOWNLOAD_SPEED_TEST_FILE_NAME = "download_speed_test_file"

        fun hasDot(input: String?): Boolean {
            if (input.isNullOrEmpty()) return false
            return input.contains(".")
        }

        fun hasColon(input: String?): Boolean {
            if (input.isNullOrEmpty()) return false
            return input.contains(":")
        }

        fun intToIpAddress(integer: Int?): String {
            return if (integer != null) {
                "${(integer and 0xFF)}." +
                        "${((integer shr 8) and 0xFF)}." +
                        "${((integer shr 16) and 0xFF)}." +
                        "${(integer shr 24) and 0xFF}"
            } else {
                ""
            }
        }
    }
}
