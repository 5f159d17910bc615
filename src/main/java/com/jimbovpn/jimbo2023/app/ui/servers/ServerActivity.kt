package com.jimbovpn.jimbo2023.app.ui.servers

import android.app.Activity

/** The server list, reopened by the connect button when a server is already selected. */
class ServerActivity : Activity()
