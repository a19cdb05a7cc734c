#!/bin/bash
# Starts the live relay stand-in (nginx.conf beside this script) on 127.0.0.1 in the foreground:
#   stubs/nginx/start.sh [RTMP_PORT (1935)] [HTTP_PORT (8081)] [DIR (a new temp folder)]
# DIR takes the runtime config, the HLS files and the logs. Needs Debian's nginx and libnginx-mod-rtmp.
set -euo pipefail
rtmp=${1:-1935} http=${2:-8081} dir=${3:-$(mktemp -d /tmp/live-relay.XXXXXX)}
mkdir -p "$dir/hls" "$dir/temp"
dir=$(cd "$dir" && pwd)
sed -e "s|RTMP_PORT|$rtmp|g; s|HTTP_PORT|$http|g; s|DIR|$dir|g" "$(dirname "$0")/nginx.conf" > "$dir/nginx.conf"
echo "push:  polyv.rtmp.url=rtmp://127.0.0.1:$rtmp/live/"
echo "play:  polyv.live.base=http://127.0.0.1:$http/live/"
echo "files: $dir"
# as root the workers (which write the HLS files) would run as nobody; keep them as this user
exec nginx -p "$dir" -e "$dir/error.log" -c "$dir/nginx.conf" -g "daemon off;$([ "$(id -u)" = 0 ] && echo ' user root;')"
