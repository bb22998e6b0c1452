package actions

/** An accessibility action by its id, with no label of its own. */
class ActionSpec(@JvmField val actionId: Int)
