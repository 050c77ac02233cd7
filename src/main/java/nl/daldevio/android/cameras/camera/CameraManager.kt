/*
 * Keeps the app's list of cameras in a LiveData and talks to the cloud service through Retrofit
 * and RxJava to fetch, add, edit and delete cameras and to read or set their notification
 * settings. Each request runs on the IO scheduler, its callback runs on the main thread, and all
 * subscriptions are collected in one CompositeDisposable. Add, edit, delete and the two
 * notification calls each keep their responder in a single field, report to it once and then clear
 * it. Fetching the account's cameras also fetches firmware versions, then starts a Syncer timer
 * for each camera. Status changes go out as CAMERA_STATUS_CHANGED broadcasts, and tunnels and
 * streams are closed through the app's tunnel and stream managers.
 */
package nl.daldevio.android.cameras.camera

import android.content.Intent
import android.util.Log

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.CameraAppBroadcaster
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.firmware.FirmwareVersion
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.camera.models.EasyOnlineAccount
import nl.daldevio.android.cameras.camera.network.AddCameraRequestBody
import nl.daldevio.android.cameras.camera.network.EditCameraRequestBody
import nl.daldevio.android.cameras.camera.network.GetCameraNotificationEasyOnlineResponseBody
import nl.daldevio.android.cameras.camera.network.UpdateCameraNotificationEasyOnlineRequestBody
import nl.daldevio.android.cameras.camera.network.UpdateCameraNotificationRequestBody
import nl.daldevio.android.cameras.network.RequestAuthorizationType
import nl.daldevio.android.cameras.network.RetrofitClientCreator
import nl.daldevio.android.cameras.network.UserCredentialsInvalidException
import nl.daldevio.android.cameras.io.LoginResponse

import org.json.JSONObject

import retrofit2.HttpException

class CameraManager {

    private val TAG = "CameraManager"

    /**
     * Observers read this list, and it is written through postValue, which hands the new list to
     * the main thread. A read of value right after a post can therefore still return the previous
     * list.
     */
    var cameras = MutableLiveData<List<Camera>>()
        private set
    /**
     * Set to true once an account response has been handled and its list posted, before the
     * firmware request started from that handler has finished.
     */
    var loadedCameras = false

    /**
     * Each of these five fields holds one responder. A second request of the same kind made before
     * the first completes replaces the stored responder. Whichever request completes first reports
     * to the newer responder and clears the field, so the other completion finds null and reports
     * to no one.
     */
    private var addCameraRequestResponder: CloudAddCameraResponder? = null
    private var editCameraResponder: CloudEditCameraResponder? = null
    private var deleteCameraResponder: CloudDeleteCameraResponder? = null
    private var updateCameraNotificationResponder: CloudUpdateCameraNotificationResponder? = null
    private var getCameraNotificationResponder: CloudGetCameraNotificationResponder? = null
    /**
     * Guards getCamerasFromAccount against overlapping fetches. It is cleared on a fetch error, or
     * after the firmware callback has started the timers.
     */
    private var fetchingCamerasFromAccount = false
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var broadcaster: CameraAppBroadcaster? = null
    /**
     * Stays empty until a firmware fetch succeeds, and is set to an empty list after a failed
     * fetch.
     */
    private var availableFirmwareUpdates: List<FirmwareVersion> = mutableListOf()

    fun deleteCameras() {
        // The LiveData object is replaced rather than emptied. Observers attached to the old
        // object keep its last list and get nothing posted to the new one.
        cameras = MutableLiveData<List<Camera>>()
    }

    fun getCameraBy(nabtoId: String): Camera? {
        return try {
            // first throws NoSuchElementException when no camera matches, and the catch turns that
            // into null. A null list gives null through the safe call, without throwing.
            cameras.value?.first { it.nabtoId.equals(nabtoId) }
        } catch (e: NoSuchElementException) {
            null
        }
    }

    fun removeCameraBy(nabtoId: String) {
        // Posts a new filtered list. If the current value is null, null is posted again.
        cameras.postValue(cameras.value?.filter { it.nabtoId != nabtoId })
    }

    /**
     * Fetch cameras from the cloud service, Update UI and
     * start coroutines
     */
    fun getCamerasFromAccount() {
        // A call made while a fetch is still running returns without doing anything.
        if (!fetchingCamerasFromAccount) {

            fetchingCamerasFromAccount = true

            // Listing the account's cameras uses BASIC authorization, while the add, edit, delete
            // and notification calls below use JWT.
            val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.BASIC)

            mCompositeDisposable?.add(
                mCloudService.getCameras()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { handleLoginResponse(it) },
                        { handleLoginErrors(it) }
                    )
            )
        }
    }

    private fun handleLoginErrors(e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "on error ${Unit}")
        if (e is HttpException) {
            Log.d(TAG, e.code().toString())
            if (e.code() == 401) {
                Log.d(TAG, "Invalid credentials")
                // Only an HTTP 401 opens the login error dialog. Other HTTP codes and non-HTTP
                // errors are only logged.
                App.instance?.showLoginErrorDialog()
            }
        }
        fetchingCamerasFromAccount = false
    }

    private fun handleLoginResponse(account: EasyOnlineAccount) {

        // Each account entry becomes a new Camera with the same nabtoId, name and usedPassword.
        // Its other fields keep the defaults of Camera.
        val cameras: List<Camera> = account.cameras.map { easyOnlineCamera ->
            Camera(easyOnlineCamera.nabtoId).apply {
                name = easyOnlineCamera.name
                usedPassword = easyOnlineCamera.usedPassword
                snapshot
            }
        }

        Log.d(TAG, cameras.toString())
        this.cameras.postValue(cameras)

        // Timers start only after the firmware request completes, with a result or with an empty
        // list on failure, so the firmware list is filled before any camera is synced.
        getLatestCameraFirmware { firmware ->
            availableFirmwareUpdates = firmware

            for (camera in cameras) {
                Log.d("$TAG: ${camera.nabtoId}", "started coroutine for camera = ${camera.name}")
                Syncer.getInstance().setSyncerTimer(camera)
            }
            fetchingCamerasFromAccount = false
        }

        loadedCameras = true
    }

    /**
     * The callback is called exactly once on the main thread, with the server's versions or with
     * an empty list when the request fails, so callers need not handle an error.
     */
    private fun getLatestCameraFirmware(response: (firmware: List<FirmwareVersion>) -> Unit) {
        val provisioning = RetrofitClientCreator.getProvisioningClient()

        mCompositeDisposable?.add(provisioning.getVersions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    Log.d(TAG, result.toString())
                    response(result)
                },
                { error ->
                    Log.d(TAG, "Failed to fetch firmware versions. Message: ${error.message}, cause: ${error.cause}")
                    response(emptyList())
                }
            )
        )
    }

    fun addCameraToList(camera: Camera) {
        // The cast fails unless the current value is a MutableList or null; a null value starts a
        // new list. The same list is changed in place and posted again.
        val list = this.cameras.value as MutableList<Camera>? ?: mutableListOf()
        list.add(camera)
        this.cameras.postValue(list)
    }

    /**
     * On success the camera is added to the local list and its sync timer is started. On failure
     * only the responder is told, and the list stays as it was.
     */
    fun addCameraToAccount(camera: Camera, responder: CloudAddCameraResponder) {
        addCameraRequestResponder = responder

        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)
        val body = AddCameraRequestBody(camera.nabtoId, camera.name, camera.usedPassword)

        val disposable = mCloudService.addCamera(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handleAddCameraResponse(camera) },
                { handleAddCameraError(it) }
            )
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Every error reaches the responder's failure callback. The credentials case and other errors
     * differ only in what is logged.
     */
    private fun handleAddCameraError(it: Throwable?) {
        it?.printStackTrace()
        when (it) {
            is UserCredentialsInvalidException -> {
                Log.d("CameraManager", "User has to log in again due to unable to validate credentials.")
            }
            else -> {
                it?.let {
                    Log.d("CameraManager", "Received exception: ${it.cause}")
                }
            }
        }
        addCameraRequestResponder?.run {
            addCameraToAccountFailure()
            addCameraRequestResponder = null
        }
    }

    private fun handleAddCameraResponse(camera: Camera) {
        addCameraToList(camera)
        Syncer.getInstance().setSyncerTimer(camera)

        addCameraRequestResponder?.run {
            addCameraToAccountSucces()
            addCameraRequestResponder = null
        }
    }

    /**
     * Only the responder is told of the result. The local camera list is not changed here, so any
     * update to the shown camera is left to the responder.
     */
    fun editCamera(camera: Camera, responder: CloudEditCameraResponder) {
        editCameraResponder = responder

        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)
        val body = EditCameraRequestBody(camera.name, camera.usedPassword)

        val disposable = mCloudService.editCamera(camera.nabtoId, body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handleEditCameraResponse(camera) },
                { handleEditCameraError(it) }
            )
        mCompositeDisposable?.add(disposable)
    }

    private fun handleEditCameraResponse(camera: Camera) {
        editCameraResponder?.run {
            editCameraSuccess(camera)
            editCameraResponder = null
        }
    }

    private fun handleEditCameraError(it: Throwable?) {
        it?.printStackTrace()
        when (it) {
            is UserCredentialsInvalidException -> {
                Log.d("CameraManager", "User has to log in again due to unable to validate credentials.")
            }
        }
        editCameraResponder?.run {
            editCameraFailure(it)
            editCameraResponder = null
        }
    }

    /**
     * On success the camera's Syncer timer is cancelled, but the camera is not removed from the
     * list here; removeCameraBy does that separately.
     */
    fun deleteCameraFromAccount(nabtoId: String, responder: CloudDeleteCameraResponder) {
        deleteCameraResponder = responder

        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)

        val disposable = mCloudService.deleteCamera(nabtoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Action { handleDeleteCameraResponse(nabtoId) },
                { handleDeleteCameraError(nabtoId, it) }
            )
        mCompositeDisposable?.add(disposable)
    }

    private fun handleDeleteCameraError(nabtoId: String, it: Throwable?) {
        it?.printStackTrace()
        when (it) {
            is UserCredentialsInvalidException -> {
                Log.d("CameraManager", "User has to log in again due to unable to validate credentials.")
            }
        }
        deleteCameraResponder?.run {
            deleteCameraFromAccountFailure(nabtoId, it)
            deleteCameraResponder = null
        }
    }

    private fun handleDeleteCameraResponse(nabtoId: String) {

        Syncer.getInstance().cancelTimer(nabtoId)
        deleteCameraResponder?.run {
            deleteCameraFromAccountSuccess(nabtoId)
            deleteCameraResponder = null
        }

    }

    /**
     * A broadcast is sent only when the status really changes. For example, setting OFFLINE on a
     * camera already OFFLINE does nothing, while a change to PRIVACY sends newStatus "PRIVACY"
     * with the camera's nabtoId.
     */
    fun updateCameraStatus(camera: Camera, status: CameraStatus) {
        if (status != camera.status) {
            Log.d(TAG, "Change camera ${camera.nabtoId} to $status")
            camera.status = status

            val intent = (Intent("CAMERA_STATUS_CHANGED")).apply {
                putExtra("nabtoId", camera.nabtoId)
                putExtra("newStatus", status.name)
            }
            getBroadcaster().broadcastMessage(intent)
        }
    }

    /**
     * Looks the camera up in the current list first. An unknown nabtoId, or a camera already in
     * that status, leads to no change and no broadcast.
     */
    fun updateCameraStatus(nabtoId: String, status: CameraStatus) {
        val camera = getCameraBy(nabtoId)
        if (camera != null && camera.status != status) {
            Log.d(TAG, "Change camera $nabtoId to $status")
            camera.status = status

            val intent = (Intent("CAMERA_STATUS_CHANGED")).apply {
                putExtra("nabtoId", nabtoId)
                putExtra("newStatus", status.name)
            }
            getBroadcaster().broadcastMessage(intent)
        }
    }

    /**
     * The broadcaster is created on first use from the application context, which requires
     * App.instance to be set at that point or the !! throws.
     */
    fun getBroadcaster(): CameraAppBroadcaster {
        if (broadcaster == null) {
            broadcaster = CameraAppBroadcaster(App.instance!!.applicationContext)
        }
        return broadcaster as CameraAppBroadcaster
    }

    /**
     * Starts a Syncer timer again for every camera in the current list; nothing happens while the
     * list is null.
     */
    fun restartCameraTimers() {
        cameras.value?.let {
            for (camera in it) {
                Log.d("$TAG: ${camera.nabtoId}", "started coroutine for camera = ${camera.name}")
                Syncer.getInstance().setSyncerTimer(camera)
            }
        }
    }

    /**
     * Nothing is stopped if App.instance or its streamManager is null, but the loop still goes
     * through every camera.
     */
    fun closeAllStreams() {
        cameras.value?.let {
            val streamManager = App.instance?.streamManager
            for (camera in it) {
                streamManager?.stopStreamFor(camera)
            }
        }
    }

    fun closeAllNabtoTunnels() {
        cameras.value?.let {
            val tm = App.instance?.tunnelManager
            for (camera in it) {
                Log.d(TAG, "Closing all tunnels of ${camera.name}")
                // Each tunnel is closed through the tunnel manager before the map is cleared. If
                // tm is null, the map is cleared without closing anything.
                val entries = camera.tunnels.entries
                for ((_, currentTunnel) in entries) {
                    tm?.closeTunnel(currentTunnel.tunnel)
                }
                camera.tunnels.clear()
                // Every camera is moved back to INITIALIZING. A broadcast goes out only for
                // cameras that were in another status.
                updateCameraStatus(camera, CameraStatus.INITIALIZING)
            }
        }
    }

    /**
     * The stream is stopped first, then the tunnels are closed and cleared, and only then is
     * OFFLINE set and broadcast.
     */
    fun changeStatusToOffline(camera: Camera) {
        App.instance?.streamManager?.stopStreamFor(camera)

        val tm = App.instance?.tunnelManager
        val entries = camera.tunnels.entries
        for ((_, currentTunnel) in entries) {
            tm?.closeTunnel(currentTunnel.tunnel)
        }
        camera.tunnels.clear()

        updateCameraStatus(camera, CameraStatus.OFFLINE)
    }

    /**
     * The same steps as changeStatusToOffline but in another order: tunnels are closed and PRIVACY
     * is broadcast before the stream is stopped.
     */
    fun changeStatusToPrivacy(camera: Camera) {
        val tm = App.instance?.tunnelManager
        val entries = camera.tunnels.entries

        for ((_, currentTunnel) in entries) {
            tm?.closeTunnel(currentTunnel.tunnel)
        }
        camera.tunnels.clear()

        updateCameraStatus(camera, CameraStatus.PRIVACY)

        App.instance?.streamManager?.stopStreamFor(camera)
    }

    fun firmwareVersionForCameraModel(model: String): FirmwareVersion? {
        // Returns the first version whose model matches exactly. Before a firmware fetch succeeds
        // the list is empty, so the result is null.
        return availableFirmwareUpdates.firstOrNull { it.model == model }
    }

    @Throws(IOException::class)
    fun getJWTToken() {
        // execute runs the login call synchronously on the calling thread, so it must not be
        // called on the main thread. An IOException from the request goes to the caller.
        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)
        val call = mCloudService.login()
        val myLoginResponse = call.execute()
        // The login body is only logged and is not returned or stored here.
        val body: LoginResponse? = myLoginResponse.body()
        Log.d("notifications", "jwttoken present = ${App.instance!!.settings?.cloudJWTToken != null}")
        Log.d("notifications", "body is: ${body.toString()}")
    }

    fun setCameraNotificationsInfo(
        uuid: String,
        projectId: String,
        protocol: String,
        deviceName: String,
        os: String,
        app_id: String,
        firebaseToken: String,
        response: (result: JSONObject?) -> Unit
    ) {
        // Uses the notifications client rather than the cloud interface used by the other
        // requests.
        val mCloudService = RetrofitClientCreator.getNotificationsClient(RequestAuthorizationType.JWT)

        // The constructor takes the values in another order than this method's parameters:
        // projectId, uuid, deviceName, os, app_id, protocol, firebaseToken.
        val body = UpdateCameraNotificationRequestBody(
            projectId,
            uuid,
            deviceName,
            os,
            app_id,
            protocol,
            firebaseToken
        )
        val observable = mCloudService.updateNotifications(body)

        mCompositeDisposable?.add(
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        response(result)
                    },
                    {
                        Log.d("notification", "Failed. Message: ${it.message}, cause: ${it.cause}");
                        // Errors are not passed on. The callback gets null, which callers must
                        // treat as failure.
                        response(null)
                    },
                )
        )
    }

    /**
     * The new enabled flag is sent for this camera's nabtoId. On success the responder gets the
     * body returned by the server, which is typed as the request body type.
     */
    fun updateCameraNotification(enableNotification: Boolean, camera: Camera, responder: CloudUpdateCameraNotificationResponder) {
        updateCameraNotificationResponder = responder
        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)
        val body = UpdateCameraNotificationEasyOnlineRequestBody(enableNotification)


        val disposable = mCloudService.updateNotificationsEasyOnline(camera.nabtoId, body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handleUpdateCameraNotificationResponse(it) },
                { handleUpdateCameraNotificationError(it) }
            )
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Reads the current notification setting for one camera. The result or the error goes to the
     * stored responder, which is then cleared.
     */
    fun getCameraNotification(camera: Camera, responder: CloudGetCameraNotificationResponder) {
        getCameraNotificationResponder = responder
        val mCloudService = RetrofitClientCreator.getCloudInterface(RequestAuthorizationType.JWT)
        val disposable = mCloudService.getNotificationsEasyOnline(camera.nabtoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handleGetCameraNotificationResponse(it) },
                { handleGetCameraNotificationError(it) }
            )
        mCompositeDisposable?.add(disposable)
    }

    private fun handleGetCameraNotificationResponse(body: GetCameraNotificationEasyOnlineResponseBody) {
        Log.d("updateEasyNotification", "execute $body")
        getCameraNotificationResponder?.run {
            getCameraNotificationSucces(body)
            getCameraNotificationResponder = null
        }
    }

    /**
     * Like the other error handlers, the failure callback gets the Throwable itself, which may be
     * null.
     */
    private fun handleGetCameraNotificationError(it: Throwable?) {
        it?.printStackTrace()
        when (it) {
            is UserCredentialsInvalidException -> {
                Log.d("CameraManager", "User has to log in again due to unable to validate credentials.")
            }
        }
        getCameraNotificationResponder?.run {
            getCamerNotificationFailed(it)
            getCameraNotificationResponder = null
        }
    }

    private fun handleUpdateCameraNotificationResponse(body: UpdateCameraNotificationEasyOnlineRequestBody) {
        Log.d("updateEasyNotification", "execute $body")
        updateCameraNotificationResponder?.run {
            updateCamerNotificationSucces(body)
            updateCameraNotificationResponder = null
        }

    }

    private fun handleUpdateCameraNotificationError(it: Throwable?) {
        it?.printStackTrace()
        when (it) {
            is UserCredentialsInvalidException -> {
                Log.d("CameraManager", "User has to log in again due to unable to validate credentials.")
            }
        }
        updateCameraNotificationResponder?.run {
            updateCamerNotificationFailed(it)
            updateCameraNotificationResponder = null
        }
    }

}
