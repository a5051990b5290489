package evbetra.app.speakerlouder90.services

/** The same service under the name AppMethods uses below API 23. */
class SoundServiceLollipop : SoundService()
