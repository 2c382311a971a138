-- Debian's prosody as the app's push server (XMPP) on this machine only: loopback, no TLS,
-- plain passwords, in-band registration. Started from the project's root (paths are relative
-- to it) by the tests and the start command: prosody -F --config stubs/prosody/prosody.cfg.lua
run_as_root = true
data_path = "target/prosody"
certificates = "."
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
admin_interfaces = { }
log = { info = "target/prosody/prosody.log" }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "presence", "message", "iq" }
modules_disabled = { "s2s", "admin_socket" }
authentication = "internal_plain"
storage = "memory"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
VirtualHost "localhost"
