package unnamed

/**
 * EventBus event: the desktop pet service added a pet and shows it: the pets changed, so the my-pets page
 * waiting for [PetChangeEvent] hears it and marks the pet in use.
 */
class PetRefreshEvent : PetChangeEvent()
