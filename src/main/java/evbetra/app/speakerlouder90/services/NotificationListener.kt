package evbetra.app.speakerlouder90.services

import android.service.notification.NotificationListenerService

/** Its enabled listener access lets SystemMusic read the active media sessions. */
class NotificationListener : NotificationListenerService()
