/*
 * Thread-safe map from owner id to that owner's lease ids. Owners left with no leases are removed,
 * so hasActiveLeases only checks whether any owner remains. Acquiring the same id twice stores it
 * once, and a single release removes it.
 */
package cn.valririo.keepawake

class ScreenAwakeLeaseRegistry {
  private val leasesByOwner = linkedMapOf<String, MutableSet<String>>()

  @Synchronized
  fun acquire(ownerId: String, leaseId: String) {
    leasesByOwner.getOrPut(ownerId) { linkedSetOf() }.add(leaseId)
  }

  @Synchronized
  fun release(ownerId: String, leaseId: String) {
    // Releasing an unknown owner or lease does nothing.
    val ownerLeases = leasesByOwner[ownerId] ?: return
    ownerLeases.remove(leaseId)
    if (ownerLeases.isEmpty()) {
      leasesByOwner.remove(ownerId)
    }
  }

  @Synchronized
  fun releaseAll(ownerId: String) {
    leasesByOwner.remove(ownerId)
  }

  @Synchronized
  fun hasActiveLeases(): Boolean = leasesByOwner.isNotEmpty()
}
