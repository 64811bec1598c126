package com.lanmedor.ui.ui.activity

/**
 * Host screen for a private community's loop: picks collaborators from the phone's contacts, as
 * ContactsSyncActivity does, and returns them in "selected_contacts".
 */
class AddLoopCollaboratorsActivity : ContactsSyncActivity()
