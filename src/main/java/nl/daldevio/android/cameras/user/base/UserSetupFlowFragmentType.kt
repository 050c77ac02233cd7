package nl.daldevio.android.cameras.user.base

/**
 * The pages of the user setup flow.
 */
enum class UserSetupFlowFragmentType {
    UserSetupStart,
    UserSetupPrivacy,
    UserSetupEmail,
    UserSetupUserPassword,
    UserSetupPersonName,
    UserSetupUserCreate,
    UserSetupUserAdded
}
