package com.fennetix.elvilio.persist_log

/** The device's persist-log service under its own descriptor's name. */
typealias IPersistLogService = app.elvilio.PersistLogService
