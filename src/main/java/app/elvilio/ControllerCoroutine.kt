package app.elvilio

/**
 * The session components' coroutine bodies under the name the camera and battery code give them
 * (`ControllerCoroutine(receiver, argument, kind)`: kind 13 asks for the camera permission, 21 syncs the battery).
 */
typealias ControllerCoroutine = elvilio.ElviLioTask
