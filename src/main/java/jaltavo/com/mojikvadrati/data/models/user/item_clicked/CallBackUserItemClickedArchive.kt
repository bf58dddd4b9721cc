package jaltavo.com.mojikvadrati.data.models.user.item_clicked

/**
 * Archive state of an estate; status and text stay null when their keys are missing.
 */
class CallBackUserItemClickedArchive {
    /**
     * @return The status
     */
    val status: Boolean? = null
    /**
     * @return The text
     */
    val text: String? = null
}
