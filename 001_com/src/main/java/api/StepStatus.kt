/*
 * fromStatus matches the exact, case-sensitive value, so "Pending", "" or any unknown string
 * yields NONE.
 */
package api

enum class StepStatus(val value: String) {
    NONE("none"),

    PREPARE("prepare"),

    PENDING("pending"),

    CONFIRM("confirm");

    companion object StepStatusParser {
        fun fromStatus(status: String): StepStatus {
            return when (status) {
                PREPARE.value -> PREPARE
                PENDING.value -> PENDING
                CONFIRM.value -> CONFIRM
                else -> NONE
            }
        }
    }
}
