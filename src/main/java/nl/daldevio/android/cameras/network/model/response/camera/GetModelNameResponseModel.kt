/*
 * Carries the model name string a camera reports, as one field.
 */
package nl.daldevio.android.cameras.network.model.response.camera

data class GetModelNameResponseModel(
    val modelName: String
)
